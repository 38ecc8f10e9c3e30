/*
 * Holds one goal's inputs and precomputed results (future value, appreciation, required monthly
 * and lump-sum amounts), and builds an HTML schedule report from them while it is being
 * constructed. The constructor copies its arguments into fields and then calls buildReport.
 * buildReport simulates monthly compounding at rateOfReturn/12 percent for `years` years, once for
 * a fixed monthly deposit and once for a single lump sum. It appends table rows to one
 * StringBuilder and one ScheduleRow per year to monthlyRows and lumpsumRows. getGoalSummary
 * renders the stored inputs and results as a separate two-column table each time it is called.
 */
package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The report and both row lists are filled once, in the constructor; changing fields afterwards
 * does not rebuild them.
 */
public class InvestmentPlan implements Serializable {

	int years;
	int frequency;
	int startMonth;
	int endMonth;
	double appreciation ;
	double futureValue;
	double targetAmount;
	/**
	 * Rates here are annual percentages, so 12 means 12%; buildReport divides rateOfReturn by
	 * 100*12 to get a monthly fraction.
	 */
	float existingInvestment, inflation, rateOfReturn,existingRate;
	float annualGrowth, presentValue;
	int planId;
	String goalName;
	/**
	 * Serves as both the divisor for the monthly rate and the inner loop bound of both schedules.
	 */
	final static int monthsPerYear  = 12;
	double monthlyInvestment;
	double lumpsumInvestment;
	int goalIndex;
	WithdrawalEntry config;

	/**
	 * Each list gets one ScheduleRow per simulated year, holding that year's interest and the
	 * year-end balance.
	 */
	public ArrayList<ScheduleRow> monthlyRows;
	public ArrayList<ScheduleRow> lumpsumRows;
	String note;
	public String report;
	
	NumberFormat numberFormat = NumberFormat.getInstance();

	public InvestmentPlan(int id, String goalName,float presentValue, float existingInvestment, int startMonth, int endMonth, int frequency, float rateOfReturn,
			float annualGrowth, float inflation, int years, double appreciation, double futureValue,
			double target, double monthlyInvestment, double lumpsumInvestment, int compounding, int goalIndex, WithdrawalEntry config, String note, float existingRate) {
		planId = id;
		this.goalName = goalName;
		this.presentValue = presentValue;
		this.existingInvestment = existingInvestment;
		this.startMonth = startMonth;
		this.endMonth = endMonth;
		this.frequency = frequency;
		this.rateOfReturn = rateOfReturn;
		this.annualGrowth = annualGrowth;
		this.inflation = inflation;
		this.years = years;
		this.appreciation = appreciation;
		this.futureValue = futureValue;
		targetAmount = target;
		this.monthlyInvestment = monthlyInvestment;
		this.lumpsumInvestment = lumpsumInvestment;
		this.goalIndex = goalIndex;
		this.config = config;
		this.note = note;
		this.existingRate = existingRate;
		
		// Both lists must exist before buildReport runs at the end of the constructor, because it
		// appends to them.
		monthlyRows = new ArrayList<>();
	    lumpsumRows = new ArrayList<>();
	    
	    // With no fraction digits, amounts print rounded to whole units, e.g. 1234.56 becomes
	    // 1,235 in a locale that groups with commas.
	    if(numberFormat instanceof DecimalFormat) {
            ((DecimalFormat)numberFormat).setMaximumFractionDigits(0);
        }
		report = new String();
		// Must stay after every field assignment above, since buildReport reads years,
		// rateOfReturn, monthlyInvestment and lumpsumInvestment.
		buildReport();
	}
	

	
	public void setTemplate(String template, String currencySymbol) {
	}
	
	/**
	 * Produces two tables joined in one string, a monthly-deposit schedule and then a lump-sum
	 * schedule, and stores it in report. It returns true on every path.
	 */
	private boolean buildReport() {
		StringBuilder sb = new StringBuilder();

		sb.append("<table border=\"0\"><caption>Monthly Investment</caption>");
		sb.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\">");
		sb.append("<th>Year</th>");
		sb.append("<th>Month</th>");
		sb.append("<th>Balance<br>@Begin</th>");
		sb.append("<th>Investment</th>");
		sb.append("<th>Interest</th>");
		sb.append("<th>Balance<br>@End</th>");
		sb.append("</tr>");

		// If years is zero or negative, neither loop runs, and each table holds only its header
		// and a totals row of zeros.
		int yearCount = this.years;
	
        NumberFormat nf = NumberFormat.getInstance();

        if(nf instanceof DecimalFormat) {
            ((DecimalFormat)nf).setMaximumFractionDigits(0);
        }
        
	    // Converts the annual percentage to a monthly fraction: 12% gives 12 / (100 * 12) = 0.01.
	    // It is held as a float.
	    float monthlyROInPercentage = rateOfReturn / (100 * monthsPerYear);
	    double totalInvestment = 0;
	    double totalInterest = 0;
	    double balanceAtBegin = 0;
	    // The same deposit is used in every month of every year of this schedule.
	    double investment = monthlyInvestment;

	    for (int year = 1; year <= yearCount; year++) {
	    	double interestForTheYear = 0;
	    	int month;
	    	for (month = 1; month <= monthsPerYear; month++) {
	    		// Because 12 is even, the parity depends only on month, so odd months (including
	    		// month 1 of each year) get the darker shade.
	    		if ((year * monthsPerYear + month) % 2 == 0) {
	    	        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
	    	    }
	    	    else
	    	    {
	    	        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
	    	    }

	    		// Each deposit is made at the start of the month and earns interest that month.
	    		// With 1000 per month at 0.01, month 1 goes from 0 to 1010, and month 2 earns
	    		// (1010 + 1000) * 0.01 = 20.1 and ends at 2030.1.
	    		sb.append("<th>" + year + "</th>"+
	    				"<th>" + month + "</th>"+
	    				"<th>" + nf.format(balanceAtBegin) + "</th>"+
	    				"<th>" + nf.format(investment) + "</th>"+
	    				"<th>" + nf.format((investment + balanceAtBegin)
	    						* monthlyROInPercentage) + "</th>"+
	    						"<th>" + nf.format((balanceAtBegin + investment)
	    								+ (investment + balanceAtBegin) * monthlyROInPercentage) + "</th>"+
	    								"</tr>");
	    		// interestForTheYear resets every year and feeds that year's ScheduleRow, while
	    		// totalInterest runs across all years for the totals row.
	    		interestForTheYear += ((investment + balanceAtBegin) * monthlyROInPercentage);
	    		totalInterest+= (investment + balanceAtBegin) * monthlyROInPercentage;
	    		totalInvestment += investment;
	    		// The month's investment and its interest both carry into the next month
	    		balanceAtBegin = (balanceAtBegin + investment) +
	    				(investment + balanceAtBegin) *
	    				monthlyROInPercentage;
	    	}

	    	// month is one past the last month here
	    	this.monthlyRows.add(new ScheduleRow(year, year, month, investment, interestForTheYear,balanceAtBegin));
	    }

	    // Despite its name, formattedBalance holds the total interest; the Balance@End cell of the
	    // totals row is left empty.
	    String formattedInvestment = nf.format(totalInvestment);
	    String formattedBalance = nf.format(totalInterest);
	    sb.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
	    sb.append(
	    		"<th colspan=\"3\"><div align=\"center\">Total</div></th>"
	    				+ "<th>" + formattedInvestment + "</th>"+
	    				"<th>" + formattedBalance + "</th>"+
	    				"<th></th>"+
	    				"</tr>");
	    sb.append("</table>");

	    sb.append("<table border=\"0\"><caption>Lumpsum Investment</caption>");
	    sb.append("<tr style=\"color: White\" bgcolor=\"#6c6efb\">");
	    sb.append("<th>Year</th>");
	    sb.append("<th>Balance<br>@Begin</th>");
	    sb.append("<th>Investment</th>");
	    sb.append("<th>Interest</th>");
	    sb.append("<th>Balance<br>@End</th>");
	    sb.append("</tr>");
	    yearCount = this.years;
	    // lumpsum is only the amount shown in the Investment column, while investmentAtBegin
	    // carries the growing balance from month to month.
	    double lumpsum = lumpsumInvestment;

	    balanceAtBegin = 0;
	    // The lump sum compounds monthly with no further deposits. For example, 10000 at 0.01 per
	    // month reaches about 10000 * 1.01^12 ≈ 11268 after year 1, with about 1268 of interest.
	    double investmentAtBegin = lumpsum;
	    totalInterest = 0;
	    for (int year = 1; year <= yearCount; year++) {
	    	
	    	// Shading alternates by year here, so odd years, including year 1, get the darker row.
	    	if (year % 2 == 0) {
	    		sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
	    	    }
	    	    else
	    	    {
	    	        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
	    	    }
	    	
	    	// Balance@Begin shows the previous year's end balance, and 0 in year 1, even though
	    	// investmentAtBegin already holds the lump sum at that point.
	    	sb.append("<th>" + year + "</th>"+
	   				"<th>" + nf.format(balanceAtBegin) + "</th>");

	   		double intForTheYear = 0;
	   		for (int base = 1; base <= monthsPerYear; base++)
	   	    {

	   			// Interest is earned on the running balance alone, because nothing is deposited
	   			// inside this loop.
	   			intForTheYear +=  investmentAtBegin * (monthlyROInPercentage);
	   			totalInterest += investmentAtBegin * (monthlyROInPercentage);;
	   			investmentAtBegin = investmentAtBegin + ( investmentAtBegin * (monthlyROInPercentage));	

	   	    }
	   		sb.append("<th>" + nf.format(lumpsum) + "</th>" +
	   				"<th>" + nf.format(intForTheYear) + "</th>" +
	   				"<th>" + nf.format(investmentAtBegin) + "</th>"+
	   				"</tr>"); 
	   		
	   		

	   		// balanceAtBegin only feeds the next row's Balance@Begin cell; the compounding itself
	   		// continues through investmentAtBegin.
	   		balanceAtBegin = investmentAtBegin;
	   		ScheduleRow r = new ScheduleRow(year, year, 1, lumpsum, intForTheYear, investmentAtBegin);
	   		lumpsumRows.add(r);
	   		
		  	 // The lump sum is only invested in the first year
		  	 // Reset it to zero for the following years
		  	 if (lumpsum != 0) {
		  		 lumpsum = 0;
		  	 }
	    }
		
	    // Uses the field rather than the local lumpsum, which has been reset to 0 by now, so the
	    // total shows the amount invested once.
	    String formattedLumpsumInvestment = nf.format(lumpsumInvestment);
	    formattedBalance = nf.format(totalInterest);
	    sb.append("<tr align=\"right\" bgcolor=\"#898BEA\">");
	    sb.append(
	    		"<th colspan=\"2\"><div align=\"center\">Total</div></th>"
	    		+ "<th>" + formattedLumpsumInvestment + "</th>"+
	    		"<th>" + formattedBalance + "</th>"+
	    		"<th></th>"+
	    		"</tr>");
	    sb.append("</table>");

	    sb.toString();
	    
	    this.report = sb.toString();
	    
	    return true;
	}
	
	public String getReport() {
		return report;
	}
	
	/**
	 * Builds the table on every call from the current field values, independently of buildReport.
	 * All numbers, amounts included, print with at most two decimals, e.g. 1234.5 gives 1,234.5.
	 */
	public String getGoalSummary() {
		StringBuilder sb = new StringBuilder();
		
		NumberFormat fmtPercent = NumberFormat.getInstance();

        if(fmtPercent instanceof DecimalFormat) {
            ((DecimalFormat)fmtPercent).setMaximumFractionDigits(2);
        }
        
        sb.append("<table border=\"0\"><caption>Goal - ");
        // goalName must be non-null; an empty name leaves the caption as just "Goal - ".
        if(this.goalName.length()>0) {
        	sb.append(this.goalName);
        }
        sb.append("</caption>");
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th><div align=\"left\">Present Value</div></th>");
        sb.append("<th>" + fmtPercent.format(
      		      presentValue ) + "</th>");
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th><div align=\"left\">No. Of Years remain</div></th>");
        sb.append("<th>" + this.years + " Years</th>");
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th><div align=\"left\">Rate of Return</div></th>");
        sb.append("<th>");
        sb.append(
      		      fmtPercent.format(
      		      rateOfReturn));
        
        sb.append("%</th>");
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th><div align=\"left\">Inflation</th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(
      		      inflation));
        sb.append("%</th>");
        sb.append("</tr>");
        

        sb.append("<tr align=\"right\" bgcolor=\"#B3B3DF\">");
        sb.append("<th><div align=\"left\">Existing Investment</div></th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(existingInvestment));
        sb.append("</th>");
        sb.append("</tr>");
        
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th><div align=\"left\">Rate of Return on Existing Investment</div></th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(existingRate));
        sb.append("%</th>");
        sb.append("</tr>");
        
        
        // Adds an empty row to separate the inputs above from the computed results below.
        sb.append("<tr></tr>");  // SEPARATOR
        
        sb.append("<tr align=\"right\" style=\"color: White\" bgcolor=\"#6c6efb\">");
        sb.append("<th><div align=\"left\">Future Value</div></th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(
        		futureValue));
        sb.append("</th>");
        sb.append("</tr>");

        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th><div align=\"left\">Appreciation of Existing Investment</div></th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(appreciation));
        sb.append("</th>");
        sb.append("</tr>");
      
        sb.append("<tr align=\"right\" style=\"color: White\" bgcolor=\"#6c6efb\">");
        sb.append("<th><div align=\"left\">Monthly Investment required</div></th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(
        		monthlyInvestment ));
        sb.append("</th>");
        sb.append("</tr>");
        
        sb.append("<tr align=\"right\" bgcolor=\"#9B9CE6\">");
        sb.append("<th><div align=\"left\">OR<br>Lump sum Investment required</div></th>");
        sb.append("<th>");
        sb.append(fmtPercent.format(
        		lumpsumInvestment ));
        sb.append("</th>");
        sb.append("</tr>");
        
        // The note row is optional: a null or empty note leaves it out, and otherwise the note
        // spans both columns.
        if(this.note!=null && this.note.length() > 0) {
	        sb.append("<tr align=\"left\" style=\"color: White\" bgcolor=\"#6c6efb\">");
	        sb.append("<th colspan=\"2\">");
	        sb.append(this.note);
	        sb.append("</th>");
	        sb.append("</tr>");
        }
        
        sb.append("</table>");
        sb.toString();
        
        return sb.toString();
	}
	
	public int getFrequency() {
		return frequency;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public int getEndMonth() {
		return endMonth;
	}

	public double getAppreciation() {
		return appreciation;
	}

	public double getTargetAmount() {
		return targetAmount;
	}
	
	public float getExistingInvestment() {
		return existingInvestment;
	}

	public double getFutureValue() {
		return futureValue;
	}
	
	public String getGoalName() {
		return goalName;
	}
	
	public int getGoalIndex() {
		return this.goalIndex;
	}

	public int getPlanId() {
		return planId;
	}
  
	public float getInflation() {
		return inflation;
	}
  
	public double getLumpsumInvestment() {
		return lumpsumInvestment;
	}
  
	public double getMonthlyInvestment() {
	  return monthlyInvestment;
	}
  
	public int getYears() {
		return years;
	}

	public String getNote() {
		return note;
	}

	public float getPresentValue() {
		return presentValue;
	}

	public float getRateOfReturn() {
		return rateOfReturn;
	}

	public float getExistingRate() {
		return existingRate;
	}

	public float getAnnualGrowth() {
		return annualGrowth;
	}

	public WithdrawalEntry getConfig() {
		return config;
	}

	public int getMonthsPerYear() {
		return monthsPerYear;
	}
	
}
