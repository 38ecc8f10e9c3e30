/*
 * Simulates a balance that earns monthly interest while a withdrawal is taken every
 * withdrawalInterval months. After each whole year, the withdrawal grows by a fixed share of the
 * starting withdrawal. Each accepted month is recorded as an HTML row and as a ScheduleRow. Both
 * constructors end by calling buildTable, which overwrites totalWithdrawn, finalBalance,
 * withdrawalCount and netGain, so values passed for those into the longer constructor do not last
 * past construction. Calling buildTable again adds a second set of entries to rows but replaces
 * the HTML string.
 */
package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/*
SWP CALCULATOR

Direct all calls to this class

Inputs:

- annualRate is the interest rate you will receive
- initialBalance is the initial value of the total investment amount
- withdrawalAmount is the amount you want removed from the balance every withdrawalInterval (read below) months
- withdrawalInterval is the interval you want to execute the withdrawal
*/

public class SwpCalculator implements Serializable{

    public float annualRate;
    public float withdrawalAmount;
    public float initialBalance;
    public int withdrawalInterval;
    public int totalMonths;
    public double totalWithdrawn;
    public double finalBalance;
    public float increasePercent;
    /**
     * The increase as a fraction: 10 gives 0.1.
     */
    public float increaseRate;
    public double netGain;
    public int withdrawalCount;
    public String table;
    public ArrayList<ScheduleRow> rows;

    public SwpCalculator(float withdrawalAmount, float initialBalance, int totalMonths, float annualRate, int withdrawalInterval, float increasePercent)
    {
       // Passes zeros for the totals; buildTable sets them regardless.
       this(withdrawalAmount,initialBalance,totalMonths,annualRate,0,0,0,withdrawalInterval,increasePercent);
    }

    public SwpCalculator(float withdrawalAmount, float initialBalance,int totalMonths, float annualRate, double totalWithdrawn,  double finalBalance, double netGain, int withdrawalInterval, float increasePercent)
    {
        this.withdrawalAmount = withdrawalAmount;
        this.initialBalance = initialBalance;
        this.totalMonths = totalMonths;
        this.withdrawalInterval = withdrawalInterval;
        this.annualRate = annualRate;
        this.increasePercent = increasePercent;
        increaseRate = increasePercent/100;
        this.totalWithdrawn = totalWithdrawn;
        this.finalBalance = finalBalance;
        this.netGain = netGain;
        // Replaced by the counted withdrawals at the end of buildTable.
        withdrawalCount = totalMonths;
        this.table = new String();
        rows = new ArrayList<ScheduleRow>();

        buildTable();

    }

    public String getTable()
    {
        return table;
    }

    public boolean buildTable()
    {

        StringBuilder table = new StringBuilder();
        table.append("<table border=\"0\"><caption>SWP Details</caption><tr bgcolor=\"#4F81BD\"><th>Year</th><th>Month</th><th>Balance<br>@Begin</th><th>Withdrawal</th><th>Interest</th><th>Balance<br>@End</th></tr>");

        NumberFormat numberFormat = NumberFormat.getInstance(); //For getting formatted numbers such as correct group separator etc
        if (numberFormat instanceof DecimalFormat) {
            ((DecimalFormat) numberFormat).setGroupingUsed(true);
            ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
        }

        int y = totalMonths/12;

        double balance = initialBalance;
        // The current withdrawal size, raised after each whole year.
        double withdrawalDynamic = withdrawalAmount;
        double amount = 0;
        double interest = 0;
        double totalAmount = 0;
        double totalInterest = 0;
        float monthlyRate = (annualRate/100)/12;

        int s = 1;  //Sequence
        int countWithdraw = 0;
        int monthInterval = 0;



        int i;
        for(i=1; i<=y; i++)   //Keep adding years
        {

            for(int j=1;j<=12;j++)      //Add 12 months for every year
            {
                monthInterval++;

                // The counter is at least 1 here, so a withdrawalInterval of 0 or below never
                // matches and no withdrawals happen.
                if(monthInterval==withdrawalInterval)
                {
                    amount = withdrawalDynamic;
                    countWithdraw++;
                    monthInterval=0;
                }
                else
                    amount = 0;

                // This local shadows the initialBalance field inside the loop; it holds the
                // month's opening balance so the month can be undone.
                double initialBalance = balance;


                balance = balance-amount;

                interest = balance*monthlyRate;
                balance = balance + interest;

                // A month that ends below zero is not recorded. If it withdrew, the counter was
                // reset to 0, so the retry counts 1. For example, with interval 3 the month reruns
                // without a withdrawal, and the next withdrawal is tried three months later.
                if(balance<0)
                {
                    //Undo this month and repeat it; the withdrawal interval still restarts
                    if(monthInterval==0)
                        countWithdraw--;
                    balance = initialBalance;
                    // With interval 1 this break ends only the current year's months; the year
                    // loop goes on unless the restored balance is negative.
                    if(withdrawalInterval==1 || balance<0)
                        break;      //Repeating the month would fail the same way
                    j--;
                    continue;
                }

                // Totals are added only after the check, so a rejected month contributes nothing
                // to them.
                totalAmount = totalAmount + amount;
                totalInterest = totalInterest + interest;

                table.append("<th>" + i + "</th><th>" + j + "</th><th>" + numberFormat.format(initialBalance) + "</th><th>" + numberFormat.format(amount) + "</th><th>" + numberFormat.format(interest) + "</th><th>" + numberFormat.format(balance) + "</th></tr>");
                rows.add(new ScheduleRow(s,i,j,amount,interest,balance));

                s++;
            }
            // The restored balance is negative only if the month began below zero; otherwise the
            // next year is simulated.
            if(balance<0)
                break;

            // Growth is linear, not compounded: a withdrawal of 1000 at 10% becomes 1100, 1200 and
            // 1300 in years 2, 3 and 4. Leftover months use the size reached after the last whole
            // year.
            withdrawalDynamic = withdrawalDynamic + (withdrawalAmount*increaseRate);

        }

        for(int j=1;j<=totalMonths%12;j++)      //Exceeding month
        {
            monthInterval++;

            if(monthInterval==withdrawalInterval)
            {
                amount = withdrawalDynamic;
                countWithdraw++;
                monthInterval = 0;
            }
            else
                amount=0;

            double initialBalance = balance;


            balance = balance-amount;

            interest = balance*monthlyRate;
            balance = balance + interest;

            if(balance<0)
            {
                if(monthInterval==0)
                    countWithdraw--;
                balance = initialBalance;
                // Leftover months are not retried; the first one that would end negative stops the
                // schedule.
                break;
            }

            totalAmount = totalAmount + amount;
            totalInterest = totalInterest + interest;



            table.append("<th>" + i + "</th><th>" + j + "</th><th>" + numberFormat.format(initialBalance) + "</th><th>" + numberFormat.format(amount) + "</th><th>" + numberFormat.format(interest) + "</th><th>" + numberFormat.format(balance) + "</th></tr>");
            rows.add(new ScheduleRow(s,i,j,amount,interest,balance));
            s++;

        }

        String formattedTotal = numberFormat.format(totalAmount);
        String formattedTotalInterest = numberFormat.format(totalInterest);

        table.append("<tr align=\"right\" bgcolor=\"#8DB4E3\">");
        table.append("<th colspan=\"3\"><div align=\"center\">Total</div></th><th>" + formattedTotal + "</th><th>" + formattedTotalInterest + "</th><th></th></tr>");

        table.append("</table>");

        finalBalance = balance;
        totalWithdrawn = totalAmount;
        withdrawalCount = countWithdraw;
        // Here initialBalance is the field, meaning the starting amount, not the loop local: a
        // start of 100000, with 24000 withdrawn and an end of 85000, gives 9000.
        netGain = totalAmount + finalBalance - initialBalance;

        this.table = table.toString();
        return true;


    }

    public double getTotalWithdrawn()
    {
        return totalWithdrawn;
    }
    public int getWithdrawalCount()
    {
        return withdrawalCount;
    }
    public double getFinalBalance()
    {
        return finalBalance;
    }
    public double getNetGain()
    {
        return netGain;
    }
}
