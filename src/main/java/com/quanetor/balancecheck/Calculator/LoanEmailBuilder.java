/*
 * Builds HTML table fragments, as strings, for loan results: a side-by-side comparison of two
 * loans, a month-by-month repayment schedule with financial-year and grand totals, and a one-loan
 * summary. Each static method starts its own StringBuilder, appends a header row, one row per item
 * and the closing tag, and returns the text. The methods share no state and can be called in any
 * order. Numeric inputs are formatted with a default-locale NumberFormat set to zero fraction
 * digits, while values passed as strings go in unchanged, so callers must format those beforehand.
 */
package com.quanetor.balancecheck.Calculator;

import android.annotation.SuppressLint;
import android.os.Build;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds only static methods, so nothing is kept between calls.
 */
public class LoanEmailBuilder {
    /**
     * Column A takes the "1" values and column B the "2" values.
     */
    public static String comparisonTable(double loanAmount1, long tenure1, double rate1, String totalPaid1, String totalInterest1, String emi1,
                                         double loanAmount2, long tenure2, double rate2, String totalPaid2, String totalInterest2, String emi2, String dateReference){
        StringBuilder sb = new StringBuilder();
        sb.append("<table border=\"0\">");
        sb.append("<tr align=\"center\" bgcolor=\"#4F81BD\"><th>Loan</th><th>Loan A</th><th>Loan B</th></tr>");
        String loanAmountFormatted1, loanAmountFormatted2;

        // The default-locale format groups digits and, with no fraction digits, rounds half-even,
        // so 1234.5 prints as 1,234 in a US-style locale.
        NumberFormat df = NumberFormat.getInstance();
        if (df instanceof DecimalFormat) {
            df.setMaximumFractionDigits(0);
        }
        loanAmountFormatted1 = df.format(loanAmount1);
        loanAmountFormatted2 = df.format(loanAmount2);

        sb.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
        sb.append("<th><div align=\"left\">Loan Amount</div></th><th>" + loanAmountFormatted1 + "</th><th>" + loanAmountFormatted2 + "</th></tr>");

        sb.append("<tr align=\"right\" bgcolor=\"#DBE5F1\">");
        sb.append("<th><div align=\"left\">Tenure(Months)</div></th><th>" + tenure1 + "</th><th>" + tenure2 + "</th></tr>");

        // The pattern keeps at most two decimals and drops trailing zeros, so a rate of 7.5 prints
        // as 7.5 and 8.456 as 8.46. The % sign is added in the cell.
        String interestRatevalue1 = new DecimalFormat("###.##").format(rate1);
        String interestRatevalue2 = new DecimalFormat("###.##").format(rate2);
        sb.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
        sb.append("<th><div align=\"left\">Interest Rate</div></th><th>" + interestRatevalue1 + "%</th><th>" + interestRatevalue2 + "%</th></tr>");

        sb.append("<tr align=\"right\" bgcolor=\"#DBE5F1\">");
        // The EMI, interest and total strings are placed as given, without escaping, so any markup
        // in them becomes part of the table.
        sb.append("<th><div align=\"left\">EMI</div></th><th>" + emi1 + "</th><th>" + emi2 + "</th></tr>");

        sb.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
        sb.append("<th><div align=\"left\">Total Interest</div></th><th>" + totalInterest1 + "</th><th>" + totalInterest2 + "</th></tr>");


        sb.append("<tr align=\"right\" bgcolor=\"#4F81BD\">");
        sb.append("<th><div align=\"left\">Total Paid</div></th><th>" + totalPaid1 + "</th><th>" + totalPaid2 + "</th></tr>");

        sb.append("</table>");
        return sb.toString();
    }

    /**
     * Walks the loan one month at a time from startMonth/startYear, a zero-based Calendar month
     * where 0 is January. Each month the balance drops by the part of emi not taken as interest,
     * and a row is added. An F.Y. subtotal is added whenever the next month is fyStartMonth,
     * another for any leftover part-year, and then a grand total. The balance is derived from emi
     * and interestRate alone, so an emi that does not match the loan ends the schedule off zero.
     * With a tenure of 0, only the header and a zero grand total are written.
     */
    @SuppressLint("WrongConstant")
    public static String scheduleTable(double loanAmount, long tenure, double interestRate, double emi,
                                int startMonth, int startYear, int fyStartMonth, String dateReference){
        String scheduleRef = "Interest Rate:" + interestRate;
        StringBuilder sb = new StringBuilder();
        sb.append("<table border=\"0\">");
        sb.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\"><th >Month</th><th >Balance</th><th >Interest</th><th >Principal</th><th >Payment</th></tr>");

        // Three levels of sums: the current month's split, the open financial year, and the grand
        // totals, which grow only when a year's sums are folded in.
        double calculatedEmiInterest = 0, calculatedEmiPrinciple = 0;
        double totalEmiForYear = 0, totalInterestForYear = 0, totalPrincipalForYear = 0;
        double totalEmi = 0, totalInterest = 0, totalPrincipal = 0;

        double principal = loanAmount;
        // interestRate is a yearly percentage. Dividing by 100 here and by 12 each month turns 12
        // into 0.01 per month.
        double annualEmiInterestRate = interestRate/100;

        int month = 1;

        Calendar calendar = Calendar.getInstance();
        // Day 1 exists in every month, so adding a month never clamps the day.
        calendar.set(startYear,startMonth, 1);

        NumberFormat formatter = NumberFormat.getInstance();
        if (formatter instanceof DecimalFormat) {
            formatter.setMaximumFractionDigits(0);
        }

        while(month <= tenure){

            // Worked month: a balance of 100000 at 12% gives interest of 1000. With an emi of
            // 8885, the principal part is 7885 and the next balance is 92115.
            calculatedEmiInterest = (principal * annualEmiInterestRate/12);
            calculatedEmiPrinciple = emi - calculatedEmiInterest;
            String tableRowHtmlTag;

            if( month % 2 == 0 ) { //Even Rows
                tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#B3B3DF\"><th>";
            } else { //Odd Rows
                tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#9B9CE6\"><th>";
            }

            sb.append(tableRowHtmlTag);
            // Drops the first two characters of the year, leaving the last two digits of a
            // four-digit year.
            String year2Digit = String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
            String shortMonth = (calendar.get(Calendar.MONTH)+1)+ "-"+ year2Digit;
            // From API 9 the label is the US short month name plus an apostrophe and the two-digit
            // year. Older devices keep the numeric month, which is 1-based because of the +1.
            shortMonth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD  ?
                    (calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) +"'"+year2Digit)
                    : shortMonth;

            // The Balance column shows the balance before this month's payment is applied.
            sb.append(shortMonth+ "</th><th>" + formatter.format(principal) + "</th><th>" + formatter.format(calculatedEmiInterest)
                    + "</th><th>"+ formatter.format(calculatedEmiPrinciple) +"</th><th>"+formatter.format(emi)+"</th></tr>");

            //Add Yearly tally on fyStartMonth->Month
            principal = principal - calculatedEmiPrinciple;
            // Sums for the open financial year, written out and folded into the grand totals when
            // the year closes.
            totalInterestForYear = totalInterestForYear + calculatedEmiInterest;
            totalPrincipalForYear = totalPrincipalForYear + calculatedEmiPrinciple;
            totalEmiForYear = totalEmiForYear + emi;

            // The month is advanced before the check, so the F.Y. total lands after the last month
            // of the year. With fyStartMonth 3, the total follows the row for month index 2.
            calendar.add(Calendar.MONTH,1 );
            // fyStartMonth is the calendar month that opens a new financial year
            if (calendar.get(Calendar.MONTH) == fyStartMonth) {
                String formattedTotalInterest = formatter.format(totalInterestForYear);
                String formattedTotalPrinciple = formatter.format(totalPrincipalForYear);
                String formattedTotalEmi = formatter.format(totalEmiForYear);

                sb.append("<tr align=\"right\" bgcolor=\"#898BEA\"><th>");
                sb.append("<div align=\"center\">F.Y.</div></th><th><div align=\"center\">Total</div></th>" +
                        "<th>" + formattedTotalInterest + "</th><th>" + formattedTotalPrinciple +
                        "</th><th>" + formattedTotalEmi + "</th></tr>");

                // Folding happens only here and after the loop, so the grand totals equal the sum
                // of all printed F.Y. rows.
                totalInterest = totalInterest + totalInterestForYear;
                totalPrincipal = totalPrincipal + totalPrincipalForYear;
                totalEmi = totalEmi + totalEmiForYear;
                // The reset lets the next year start from zero. The check after the loop relies on
                // totalEmiForYear being 0 when the last month closed a year.
                totalEmiForYear = 0;
                totalInterestForYear = 0;
                totalPrincipalForYear = 0;
            }
            month++;
        }

        //If a partial financial year's payments remain then add the same
        if(totalEmiForYear > 0){
            // Runs when months were paid after the last F.Y. row, which with a positive emi is any
            // schedule whose final month did not end a financial year.
            String formattedTotalInterestForYear = formatter.format(totalInterestForYear);
            String formattedTotalPrincipleForYear = formatter.format(totalPrincipalForYear);
            String formattedTotalEmiForYear = formatter.format(totalEmiForYear);
            sb.append("<tr align=\"right\" bgcolor=\"#898BEA\"><th>");
            sb.append("<div align=\"center\">F.Y.</div></th><th><div align=\"center\">Total</div></th>" +
                    "<th>" + formattedTotalInterestForYear + "</th><th>" + formattedTotalPrincipleForYear +
                    "</th><th>" + formattedTotalEmiForYear + "</th></tr>");
            totalInterest = totalInterest + totalInterestForYear;
            totalPrincipal = totalPrincipal + totalPrincipalForYear;
            totalEmi = totalEmi + totalEmiForYear;
        }

        // Each month's interest and principal parts add up to emi, so before rounding the grand
        // interest and principal sum to the grand payment, tenure times emi.
        String formattedGrandTotalInterest = formatter.format(totalInterest);
        String formattedGrandTotalPrinciple = formatter.format(totalPrincipal);
        String formattedGrandTotalEmi = formatter.format(totalEmi);

        sb.append("<tr align=\"right\" style=\"color: White\" bgcolor=\"#6c6efb\"><th>");
        sb.append("<div align=\"center\">Grand</div></th><th><div align=\"center\">Total</div></th>" +
                "<th>" + formattedGrandTotalInterest + "</th><th>" + formattedGrandTotalPrinciple +
                "</th><th>" + formattedGrandTotalEmi + "</th></tr>");

        sb.append("</table>");
        return sb.toString();
    }

    /**
     * A two-column table for one loan. Every value except tenure arrives as a ready-formatted
     * string and is placed as is, with " Months" after tenure and % after the rate.
     */
    public static String summaryTable(String loanAmount, long tenure, String interestRate,
                                      String EMI, String totalInterest, String totalPayment){

        StringBuilder sb = new StringBuilder();
        sb.append("<table border=\"0\">");

        sb.append("<tr align=\"right\" bgcolor=\"#DBE5F1\"><th><div align=\"left\">Loan Amount :</div></th><th>"+loanAmount+"</th></tr>");
        sb.append("<tr align=\"right\" bgcolor=\"#B8CCE4\"><th><div align=\"left\">Tenure :</div></th><th>"+tenure+" Months</th></tr>");
        sb.append("<tr align=\"right\" bgcolor=\"#DBE5F1\"><th><div align=\"left\">Interest Rate :</div></th><th>"+interestRate+"%</th></tr>");
        sb.append("<tr align=\"right\" bgcolor=\"#B8CCE4\"><th><div align=\"left\">EMI : </div></th><th>"+EMI+"</th></tr>");
        sb.append("<tr align=\"right\" bgcolor=\"#DBE5F1\"><th><div align=\"left\">Total Interest :</div></th><th>"+totalInterest+"</th></tr>");
        sb.append("<tr align=\"right\" bgcolor=\"#4F81BD\"><th><div align=\"left\">Total Paid :</div></th><th>"+totalPayment+"</th></tr>");

        sb.append("</table>");

        sb.toString();

        return sb.toString();
    }
}
