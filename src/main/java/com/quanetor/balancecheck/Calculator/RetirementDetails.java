/*
 * Projects a retirement plan as three yearly schedules and keeps both an HTML report and row lists
 * of the results. The constructor stores the inputs, derives the annual withdrawal and calls build
 * at once, so report, monthlyRows, lumpsumRows and retirementRows are filled as soon as an object
 * exists. build runs a monthly-contribution phase and a one-off lump-sum phase over the same
 * pre-retirement years, then a drawdown phase from retirementCorpus, each adding its own table.
 * render is separate: it needs setTemplate first and fills the template with the stored inputs,
 * formatted by the shared numberFormat.
 */
package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Implements Serializable, so an instance can be passed whole, with its built report and row
 * lists.
 */
public class RetirementDetails implements Serializable {
    public int currentAge;
    public int retirementAge;
    public int endAge;
    public int contributionYears; //Monthly investment is only made during these years
    public double retirementCorpus;
    public double lumpsumInvestment;
    public double annualWithdrawal;
    public double monthlyWithdrawal;
    public double monthlyInvestment;

    public float initialBalance;
    public float monthlyRate;
    /**
     * annualRate is the yearly percentage used for both pre-retirement phases. monthlyRate is only
     * shown by render.
     */
    public float annualRate;

    /**
     * retirementRate is a yearly percentage applied once per retirement year. retirementGrowth is
     * the yearly percentage rise in withdrawals. goalAmount is only shown by render.
     */
    public float retirementRate;
    public float retirementGrowth;
    public float goalAmount;
    public String template;

    /**
     * build adds one entry per year to each list, in year order.
     */
    public ArrayList<ScheduleRow> monthlyRows;
    public ArrayList<ScheduleRow> lumpsumRows;
    public ArrayList<ScheduleRow> retirementRows;

    /**
     * The constructor sets this formatter to zero fraction digits and render uses it, so the
     * amounts render shows are rounded to whole units.
     */
    NumberFormat numberFormat = NumberFormat.getInstance();
    /**
     * Stays empty until build replaces it with the three-table HTML that getReport returns.
     */
    public String report ;

    public String title;

    public RetirementDetails(
            int currentAge, int retirementAge, int endAge,
            float monthlyRate, float retirementGrowth, float annualRate, float retirementRate,
            int contributionYears,
            double retirementCorpus, float monthlyWithdrawal,
            double monthlyInvestment,
            float initialBalance,
            double lumpsumInvestment,
            float goalAmount) {
        this.currentAge = currentAge;
        this.retirementAge = retirementAge;
        this.endAge = endAge;
        this.monthlyRate = monthlyRate;
        this.retirementGrowth = retirementGrowth;
        this.annualRate = annualRate;
        this.retirementRate = retirementRate;
        this.contributionYears = contributionYears;
        this.retirementCorpus = retirementCorpus;
        this.monthlyWithdrawal = monthlyWithdrawal;
        // Derived once here, so a later change to monthlyWithdrawal does not update it.
        this.annualWithdrawal = this.monthlyWithdrawal*12;
        this.monthlyInvestment = monthlyInvestment;
        this.initialBalance = initialBalance;
        this.lumpsumInvestment = lumpsumInvestment;
        this.goalAmount = goalAmount;

        this.monthlyRows = new ArrayList<ScheduleRow>();
        this.lumpsumRows = new ArrayList<ScheduleRow>();
        this.retirementRows = new ArrayList<ScheduleRow>();

        // df is the same object as numberFormat, so this setting is the one render later sees.
        NumberFormat df = numberFormat;
        if (df instanceof DecimalFormat) {
            df.setMaximumFractionDigits(0);
        }
        report = new String();
        // build runs last, after every field and list it reads has been set.
        build();
    }

    private boolean build(){
        //Call calculators and build schedule
        StringBuilder ui = new StringBuilder();
        ui.append("<table border=\"0\">");
        ui.append("<caption>Monthly Investment - Before Retirement</caption>");
        ui.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\"><th>Year</th><th>Month</th><th>Age</th><th>Balance<br>@Begin</th><th>Investment</th><th>Interest</th><th>Balance<br>@End</th></tr>");

        // preRetirementYears sets the length of both pre-retirement tables. contributionYears only
        // limits which of those years add monthlyInvestment.
        int preRetirementYears = retirementAge - currentAge;

        int age = currentAge;
        int month = 1;
        double investment = 0,
          interest;
        double balance = this.initialBalance;
        double entireInterest = 0;
        double entireInvestment = 0;
        double totalYearInterest = 0;
        String tableRowHtmlTag;
        NumberFormat df = NumberFormat.getInstance();
        if (df instanceof DecimalFormat) {
            df.setMaximumFractionDigits(0);
        }

        // annualRate/1200 for every pre-retirement year, contributing or not (12 gives 0.01).
        float monthlySipRate = annualRate/1200;
        for(int year = 1; year <= preRetirementYears; year++) {
            age++;
            totalYearInterest = 0;
            for(month = 1 ; month <= 12; month++){
                // year*12 is always even, so the shading follows the month's parity.
                if ((year*12+month) % 2 == 0 ){ //Even Row
                    tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#B3B3DF\">";
                } else { //Odd Row
                    tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#9B9CE6\">";
                }

                ui.append(tableRowHtmlTag);
                investment = 0;
                if(year <= contributionYears){
                    investment = monthlyInvestment;
                    monthlySipRate = annualRate/1200;
                }
                interest = (monthlySipRate)*(balance+investment); //Interest is calculated on opening balance + investment
                // Example: a balance of 0, an investment of 1000 and an annualRate of 12 give
                // interest of 10 and a closing balance of 1010.
                double balanceAfterInterest = (balance+investment)+interest;
                String formattedBalance = df.format(balance);
                String formattedInvestment = df.format(investment);
                String formattedInterest = df.format(interest);
                String formattedBalanceAfterInterest = df.format(balanceAfterInterest);

                ui.append("<th>"+ year +
                        "</th><th>"+ month +
                        "</th><th>"+ age +
                        "</th><th>"+ formattedBalance +
                        "</th><th>"+ formattedInvestment +
                        "</th><th>"+ formattedInterest +
                        "</th><th>"+ formattedBalanceAfterInterest +"</th></tr>");
                totalYearInterest = totalYearInterest + interest;
                entireInterest = entireInterest + interest;
                entireInvestment = entireInvestment + investment;
                balance = balanceAfterInterest;
            }

            // Recorded after the inner loop ends, so month is 13 here and investment is the
            // twelfth month's amount, stored with the year's total interest and closing balance.
            this.monthlyRows.add(new ScheduleRow(age, year, month, investment, totalYearInterest, balance));
        }

        String formattedEntireInvestment = df.format(entireInvestment);
        String formattedEntireInterest = df.format(entireInterest);
        ui.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
        ui.append("<th colspan=\"4\"><div align=\"center\">Total</div></th>" +
                "<th>" + formattedEntireInvestment + "</th>" +
                "<th>" + formattedEntireInterest + "</th>" +
                "<th></th></tr>");
        ui.append("</table>");


        ui.append("<table border=\"0\">");
        ui.append("<caption>Lumpsum Investment - Before Retirement</caption>");
        ui.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\"><th>Year</th><th>Balance<br>@Begin</th><th>Investment</th><th>Interest</th><th>Balance<br>@End</th></tr>");
        // The lump-sum phase restarts from initialBalance with lumpsumInvestment added up front.
        // It compounds monthly at monthlySipRate, carrying the value the first phase left.
        double openingBalance = this.initialBalance;
        investment = this.lumpsumInvestment;
        balance = openingBalance + investment;
        age = currentAge;
        double totalInterest = 0;
        for(int year = 1; year <= preRetirementYears; year++){
            age++;
            if (year % 2 == 0 ){ //Even Row
                tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#B3B3DF\">";
            } else { //Odd Row
                tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#9B9CE6\">";
            }
            ui.append(tableRowHtmlTag);
            ui.append("<th>" + year + "</th><th>" + df.format(openingBalance) + "</th>");
            totalYearInterest = 0;
            // Worked year: 10000 at an annualRate of 12 grows 1% a month to about 11268, so the
            // row shows interest of about 1268.
            for(month = 1; month <= 12; month++){
                interest = monthlySipRate*balance;
                totalYearInterest = totalYearInterest + interest;
                totalInterest = totalInterest + interest;
                balance = balance + interest;
            }
            ui.append("<th>" + df.format(investment) + "</th><th>" + df.format(totalYearInterest)
                    + "</th><th>" + df.format(balance) + "</th></tr>");
            this.lumpsumRows.add(new ScheduleRow(age, year, month, investment, totalYearInterest, balance));
            // The Investment column shows the lump sum only in year 1 and 0 afterwards.
            if(investment != 0) {
                investment = 0;
            }
            openingBalance = balance;
        }

        // The total shows lumpsumInvestment alone; initialBalance is not counted as investment.
        String formattedTotalInvestment = df.format(lumpsumInvestment);
        String formattedTotalInterest = df.format(totalInterest);
        ui.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
        ui.append("<th colspan=\"2\"><div align=\"center\">Total</div></th>" +
                "<th>" + formattedTotalInvestment + "</th>" +
                "<th>" + formattedTotalInterest + "</th>" +
                "<th></th></tr>");
        ui.append("</table>");



        //Retirement Section
        ui.append("<table border=\"0\">");
        ui.append("<caption>After Retirement</caption>");
        ui.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\"><th>Year</th><th>Age</th><th>Balance<br>@Begin</th><th>Retirement</th><th>Interest</th><th>Balance<br>@End</th></tr>");

        // Drawdown starts from retirementCorpus, not from either projected balance.
        double corpus = retirementCorpus;

        int retirementYears = endAge - retirementAge;

        double withdrawal;
        double withdrawalSum = 0;
        // Interest after retirement is totalled on its own
        totalInterest = 0;

        for(int year = 1; year <= retirementYears; year++){
            // age carries on from the lump-sum loop, which left it at currentAge plus
            // preRetirementYears, so the first retirement row is one year past that.
            age++;
            if (year % 2 == 0 ){ //Even Row
                tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#B3B3DF\">";
            } else { //Odd Row
                tableRowHtmlTag = "<tr align=\"right\" bgcolor=\"#9B9CE6\">";
            }
            ui.append(tableRowHtmlTag);

            // Withdrawals rise by retirementGrowth percent a year: a monthlyWithdrawal of 10000
            // with growth of 5 gives 120000 in year 1 and 126000 in year 2.
            withdrawal = Math.pow((1+(retirementGrowth/100)),year-1) * monthlyWithdrawal * 12;
            balance = corpus-withdrawal; //Prior to interest realisation, first withdraw
            // Interest is yearly, on what remains after the withdrawal: a corpus of 1000000, a
            // withdrawal of 120000 and a rate of 8 give 880000 plus 70400, or 950400. Nothing
            // keeps the balance above zero, and below zero the interest is negative too.
            interest = (retirementRate/100)*balance;
            balance = balance + interest;
            String formattedRetirementValue = df.format(corpus);
            String formattedWithdrawal = df.format(withdrawal);
            String formattedInterest = df.format(interest);
            String formattedBalance = df.format(balance);

            // The Year column counts on from contributionYears rather than restarting at 1.
            ui.append("<th>"+ (contributionYears+year)
                    + "</th><th>" + age
                    + "</th><th>"+ formattedRetirementValue
                    + "</th><th>"+ formattedWithdrawal
                    + "</th><th>" + formattedInterest
                    + "</th><th>"+ formattedBalance +"</th></tr>");

            // These rows always carry month 1, since drawdown is yearly.
            this.retirementRows.add(new ScheduleRow(age, contributionYears+year, 1, withdrawal,
                    interest, balance));

            corpus = balance;
            withdrawalSum = withdrawalSum + withdrawal;
            totalInterest = totalInterest + interest;
        }

        // formattedTotalInterest is reused here for the after-retirement interest total only,
        // since totalInterest was reset before this phase.
        formattedTotalInterest = df.format(totalInterest);
        String formattedTotalWithdrawal = df.format(withdrawalSum);
        ui.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
        ui.append("<th colspan=\"3\"><div align=\"center\">Total</div></th>" +
                "<th>" + formattedTotalWithdrawal + "</th>" +
                "<th>" + formattedTotalInterest + "</th>" +
                "<th></th></tr>");
        ui.append("</table>");

        ui.toString();
        // The full three-table report is stored here, and every path through build returns true.
        this.report = ui.toString();
        return true;
    }

    public String getReport(){
        return report;
    }
    /**
     * Passes title and then 15 values in a fixed order, so the template's specifiers must match
     * that order and type. The ages and contributionYears are ints; retirementGrowth, annualRate
     * and retirementRate are raw floats; the other amounts are pre-formatted strings. A null
     * template, as before setTemplate, makes String.format throw NullPointerException.
     */
    public String render() {
        return String.format(this.template, this.title,
                this.currentAge,
                this.retirementAge,
                this.endAge,
                this.numberFormat.format(this.monthlyRate),
                this.retirementGrowth,
                this.annualRate,
                this.retirementRate,
                this.numberFormat.format(this.initialBalance),
                this.contributionYears,
                this.numberFormat.format(this.retirementCorpus),
                this.numberFormat.format(this.goalAmount),
                this.numberFormat.format(this.monthlyWithdrawal),
                this.numberFormat.format(this.annualWithdrawal),
                this.numberFormat.format(this.monthlyInvestment),
                this.numberFormat.format(this.lumpsumInvestment));
    }

    /**
     * Must be called before render. It sets only the template and title and leaves the built
     * report as it is.
     */
    public void setTemplate(String template, String title) {
        this.template = template;
        this.title = title;
    }
}
