/*
 * Static helpers that render deposit and investment calculations as HTML tables, sharing no state
 * between calls. fixedDepositReport and buildInvestmentReport each simulate a schedule month by
 * month from numeric inputs and return rows plus a totals row, with amounts rounded to whole
 * units. buildDepositSummary and buildMonthlySummary only place already-formatted strings into
 * fixed label/value rows in the order they choose.
 */
package com.quanetor.balancecheck.Calculator;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ReportFormatter {
    /**
     * Interest accrues every month on the credited balance, but it is only added to the balance
     * every `frequency` months. The result is a table of per-month interest and balance followed
     * by totals.
     */
    public static String fixedDepositReport( float principal, int months, float interestRate, int frequency,
                                             double interestEarned, double maturityAmount ) {
    	
        String report = "Principal Amount:" + principal +
                        "\nNo of Months:" + months +
                        "\nInterest Rate:" + interestRate +
                        "\nTotal Interest:" +interestEarned +
                        "\nMaturity Amount:"+  maturityAmount;
       
        StringBuilder sb = new StringBuilder();

        sb.append("<table border=\"0\"><caption>Fixed Deposit Details</caption>");

        sb.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\">");
        sb.append("<th>Month</th>");
        sb.append("<th>Interest Amount</th>");
        sb.append("<th>FD Balance</th>");
        sb.append("</tr>");

        NumberFormat nf = NumberFormat.getInstance();

        if(nf instanceof DecimalFormat) {
            ((DecimalFormat)nf).setMaximumFractionDigits(0);
        }

        // Converts an annual percentage to a monthly fraction: 8 gives about 0.006667, held as a
        // float.
        float monthlyROI = interestRate / 100 / 12;
        double balance = principal;
        int counter = 0;
        double intForTheCompoundUnit = 0;
	    double intTotal = 0;
        // If months is zero or negative, only the header and a totals row of zeros are produced.
        for (int i = 1; i <= months; i++) {
    	    if (i % 2 == 0) {
    	        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
    	    }
    	    else
    	    {
    	        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
    	    }
    	    


    	    // Interest that has accrued but not yet been credited earns nothing, so within a
    	    // compounding period each month's interest is the same.
    	    double intForTheMonth = balance * monthlyROI;
    	    intForTheCompoundUnit+= intForTheMonth;
    	    counter++;
    	    // Accrued interest is added to the balance every 'frequency' months
    	    if( counter==frequency ) {
    	    	// With principal 100000 at 12% and frequency 3, months 1 to 3 each accrue 1000,
    	    	// and the balance becomes 103000 at month 3; month 4 then accrues 1030. If
    	    	// frequency is below 1 or above months, counter never matches it, so nothing is
    	    	// credited inside the loop.
    	    	intTotal+= intForTheCompoundUnit;
    	    	balance+= intForTheCompoundUnit;
    	    	intForTheCompoundUnit = 0;
    	    	counter = 0;
    	    }
    	    // The balance column shows only credited interest, so it stays flat between crediting
    	    // months.
    	    sb.append("<th>"+ i +"</th>"+
    	    		  "<th>" + nf.format(intForTheMonth) + "</th>"+
    	    		  "<th>" + nf.format(balance) + "</th>"+
    	    		  "</tr>");
    	}
        
        // Interest accrued since the last credit is added here, so a partial final period still
        // counts. For example, with 7 months and frequency 3, month 7's interest appears only in
        // these totals.
        String interest = nf.format(intTotal+intForTheCompoundUnit);
        String outBalance = nf.format( balance+intForTheCompoundUnit);
        
        sb.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
        sb.append(
        		  "<th><div align=\"center\">Total</div></th>"
        		  + "<th>" + interest + "</th>"+
        		  "<th>" + outBalance + "</th>"+
        		  "</tr>");
        sb.append("</table>");
        sb.toString();
        return sb.toString();
    }
    
    /**
     * The arguments are inserted unchanged, so callers pass values that are already formatted; the
     * tenure gets " Months" appended and the rate gets "%".
     */
    public static String buildDepositSummary( String pPrincipal, String pTenure, String pRate, String pInterest, String pBalance) {
    	StringBuilder sb = new StringBuilder();
        String divHeader = "<div align=\"left\">";
        String divClose = "</div>";
        String hClose = "</th>";
    
        sb.append("<table border=\"0\">");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th>").append(divHeader).append("Principal Amount :").append(divClose).append(hClose);
        sb.append("<th>").append( pPrincipal).append(hClose);
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th>").append(divHeader).append("Tenure :").append("</th>");
        sb.append("<th>").append( pTenure).append(" Months").append(hClose);
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th>").append(divHeader).append("Interest Rate :").append(divClose).append(hClose); 
        sb.append("<th>");
        sb.append( pRate);
        
        sb.append("%</th>");
        sb.append("</tr>");
        
        
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th>").append(divHeader).append("Total Interest :").append(divClose).append(hClose);
        sb.append("<th>");
        sb.append( pInterest);
        sb.append(hClose);
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#6c6efb\">");
        sb.append("<th>").append("<div align=\"left\">").append("Maturity Value :").append(divClose).append(hClose);
        sb.append("<th>");
        sb.append( pBalance);
        sb.append(hClose);
        sb.append("</tr>");
        
        sb.append("</table>");
        sb.toString();
        
        return sb.toString();
	}
    
    
    /**
     * Builds a schedule in which a lump sum is added in month 1, a monthly deposit is made every
     * month, and that deposit steps up once per full year by yearlyIncrease percent of the
     * original amount.
     */
    public static String buildInvestmentReport( double monthlyInvestment, int months, float rateOfReturn, float yearlyIncrease,
    		                              float lumpsumAmount, double totalInvestment, double maturityAmount ) {
    	String report = "Monthly Investment:" +  monthlyInvestment +
    			        "\nTenure(Months):" +  months +
    			        "\nRate of Return:" + rateOfReturn +
    			        "\nPercent Increase in Monthly Amount:" + yearlyIncrease +
    			        "\nInitial Lumpsum Amount:" + lumpsumAmount + 
    			        "\nInvestment Amount:" + totalInvestment +
    			        "\nMaturity Amount:"+  maturityAmount;
    	
        StringBuilder sb = new StringBuilder();

        sb.append("<table border=\"0\"><caption>Investment Details</caption>");

        sb.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\">");
        sb.append("<th>Year</th>");
        sb.append("<th>Month</th>");
        sb.append("<th>Balance<br>@Begin</th>");
        sb.append("<th>Investment</th>");
        sb.append("<th>Interest</th>");
        sb.append("<th>Balance<br>@End</th>");
        sb.append("</tr>");

	    // Integer division splits the tenure into full years plus leftover months, which the
	    // second loop handles: 30 months gives 2 full years and 6 extra months.
	    int years = months / 12;
	    
	    NumberFormat nf = NumberFormat.getInstance();

	    if(nf instanceof DecimalFormat) {
	        ((DecimalFormat)nf).setMaximumFractionDigits(0);
	    }
	    
	    float yearlyROInPercentage = yearlyIncrease/100;
	    float monthlyROInPercentage = (rateOfReturn /100) / 12;
	    double totalInterest = 0;
	    double mInvestment = monthlyInvestment;
	    // The first month also receives the lump sum
	    double investment = lumpsumAmount + monthlyInvestment;
	    // tInvestment totals every deposit made, including the lump sum counted in month 1.
	    double tInvestment = 0;

	    double beginBalance = 0;
	    int year;
	    
	    for (year = 1; year <= years; year++) {
	    	for (int month = 1; month <= 12; month++) {
	    		if ((year * 12 + month) % 2 == 0) {
	    	        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
	    	    }
	    	    else
	    	    {
	    	        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
	    	    }
	    		
	    		// Each month's deposit earns interest in the same month, just as in the plan
	    		// schedule.
	    		double totalInv = beginBalance + investment;
	    		double interest = totalInv * monthlyROInPercentage;
	    		double balance = totalInv + interest;
	    		sb.append("<th>" + year + "</th>"+
	    				"<th>" + month + "</th>"+
	    				"<th>" + nf.format(beginBalance) + "</th>"+
	    				"<th>" + nf.format(investment) + "</th>"+
	    				"<th>" + nf.format(interest) + "</th>"+
	    						"<th>" + nf.format(balance) + "</th>"+
	    								"</tr>");
	    		tInvestment += investment;
	    		totalInterest += interest;
	    		// Resetting to mInvestment after the first month means the lump sum is deposited
	    		// only once.
	    		investment = mInvestment;
	    		beginBalance = balance;
	    	}

	    	// The monthly amount grows each year by a share of the original monthly investment
	    	investment = yearlyROInPercentage * monthlyInvestment + mInvestment;
	    	// The step-up is linear, not compounded: with 1000 per month at 10%, the deposit is
	    	// 1100 in year 2 and 1200 in year 3.
	    	mInvestment = investment;
	    }
	    
	    // Months left over after the last full year
	    for (int month = 1; month <= months % 12; month++) {
    		// After the full-year loop, year equals years + 1, so leftover months are labelled
    		// with the next year: 30 months ends with year 3, months 1 to 6.
    		if ((year * 12 + month) % 2 == 0) {
    	        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
    	    }
    	    else
    	    {
    	        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
    	    }
    		
    		// When months is under 12 the full-year loop never runs, so this first leftover month
    		// still carries the lump sum from the initial investment value.
    		double totalInv = beginBalance + investment;
    		double interest = totalInv * monthlyROInPercentage;
    		double balance = totalInv + interest;
    		sb.append("<th>" + year + "</th>"+
    				"<th>" + month + "</th>"+
    				"<th>" + nf.format(beginBalance) + "</th>"+
    				"<th>" + nf.format(investment) + "</th>"+
    				"<th>" + nf.format(interest) + "</th>"+
    						"<th>" + nf.format(balance) + "</th>"+
    								"</tr>");
    		tInvestment += investment;
    		totalInterest += interest;
    		beginBalance = balance;
    		// mInvestment already includes every step-up from the completed years.
    		investment = mInvestment;
    	}
	    

        // The totals row shows total deposits and total interest only; its Balance@End cell is
        // left empty.
        String investmentAmount = nf.format(tInvestment);
        
        String formattedInterest = nf.format(totalInterest);
        
        sb.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
        sb.append(
        		  "<th colspan=\"3\"><div align=\"center\">Total</div></th>"
        		  + "<th>" + investmentAmount + "</th>"+
        		  "<th>" + formattedInterest + "</th>"+
        		  "<th></th>"+
        		  "</tr>");
        sb.append("</table>");

        sb.toString();
        
        return sb.toString();
    }

    /**
     * Rows appear in a different order from the parameters: monthly investment first, lump sum
     * fifth. pTenure is an int that is appended directly, followed by " Months".
     */
    public static String buildMonthlySummary( String pLumpsum, String pInvestment, String pYearlyInc, int pTenure, String pRate, String pinvestmentAmount, String pBalance) {
    	StringBuilder sb = new StringBuilder();
        String divHeader = "<div align=\"left\">";
        String divClose = "</div>";
        String hClose = "</th>";
    
        sb.append("<table border=\"0\">");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th>").append(divHeader).append("Monthly Investment Amount :").append(divClose).append(hClose);
        sb.append("<th>").append( pInvestment).append(hClose);
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th>").append(divHeader).append("Tenure:").append("</th>");
        sb.append("<th>").append( pTenure).append(" Months").append(hClose);
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th>").append(divHeader).append("Rate of Return:").append(divClose).append(hClose); 
        sb.append("<th>");
        sb.append( pRate);
        sb.append("%</th>");
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th>").append(divHeader).append("Yearly % increase in Monthly Investment : ").append(divClose).append("</th>");
        sb.append("<th>");
        sb.append(pYearlyInc);
        sb.append("%</th>");
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th>").append(divHeader).append("Lump sum or initial Investment Amount :").append(divClose).append("</th>");
        sb.append("<th>");
        sb.append( pLumpsum);
        sb.append(hClose);
        sb.append("</tr>");
        
        
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th>").append(divHeader).append("Investment Amount :").append(divClose).append(hClose);
        sb.append("<th>");
        sb.append( pinvestmentAmount);
        sb.append(hClose);
        sb.append("</tr>");
        
        
        sb.append("<tr align=\"right\" bgcolor=\"#6c6efb\">");
        sb.append("<th>").append("<div align=\"left\">").append("Maturity Value :").append(divClose).append(hClose);
        sb.append("<th>");
        sb.append( pBalance);
        sb.append(hClose);
        sb.append("</tr>");
        
        sb.append("</table>");
        sb.toString();
        
        return sb.toString();
	}
    

}
