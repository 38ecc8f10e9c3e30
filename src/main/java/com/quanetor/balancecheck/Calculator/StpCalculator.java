/*
 * Simulates moving a fixed sum from a source balance into a second balance at a fixed interval of
 * months, with each side earning its own monthly interest. Both schedules are rendered as HTML
 * tables and as ScheduleRow lists. The constructor stores the inputs, derives the month count, and
 * then builds the source (transferor) schedule before the destination (transferee) one. That order
 * is required because the second build reads transferCount and transferorBalance, which the first
 * build writes. Results are left in public fields for the getters, and nothing rebuilds them after
 * construction.
 */
package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/*
STP CALCULATOR

Direct all calls to this class

Inputs:

- transfereeRate is the interest rate you plan to get on the transferred amount
- transferorRate is the interest rate you currently get on the original amount
- initialAmount is the initial value of the total investment amount
- transferAmount is the value you want transferred from the original sum to the
    transferred sum. This will keep the transferred sum fixed (APART FROM INTEREST PAYED)
- interval is how often, in months, the transfer is executed
*/

public class StpCalculator implements Serializable
{

    public int years;
    public float transferAmount;
    public float initialAmount;
    public int interval;       //How frequently (in months) do you want your transfer to happen
    public float transfereeRate;
    public float transferorRate;
    /**
     * End balance of the transferee schedule, written by buildTransfereeTable.
     */
    public double finalBalance;
    /**
     * End balance of the source schedule, written by buildTransferorTable and read when the
     * transferee build works out netGain.
     */
    public double transferorBalance;
    /**
     * Holds only the source side's interest; the transferee's interest appears only in its table's
     * total row.
     */
    public double totalInterest;
    public double netGain;
    public int totalMonths;
    /**
     * Number of transfers the source side actually made; it caps how many deposits the transferee
     * side receives.
     */
    public int transferCount;
    public String transferorTable;
    public String transfereeTable;
    public ArrayList<ScheduleRow> transferorRows;
    public ArrayList<ScheduleRow> transfereeRows;



    public StpCalculator(float transferAmount, float initialAmount, int years, float transferorRate, float transfereeRate, int interval)
    {
        this.transferAmount = transferAmount;
        this.initialAmount = initialAmount;
        this.years = years;
        this.interval = interval;
        this.transferorRate = transferorRate;
        this.transfereeRate = transfereeRate;
        transferorTable = new String();
        transfereeTable = new String();
        transferorRows = new ArrayList<ScheduleRow>();
        transfereeRows = new ArrayList<ScheduleRow>();


        // The month count is years multiplied by interval. For example, years 5 and interval 3
        // give 15 months: the builders turn that into 12 rows for year 1 and 3 rows labelled year
        // 2.
        totalMonths = this.years*this.interval;   //Total number of iterations

        // Must run first. If the order were swapped, transferCount would still be 0, so the
        // transferee's first check (1 <= 0) fails, it receives nothing, and netGain uses a zero
        // source balance.
        buildTransferorTable();
        buildTransfereeTable();


    }


    /**
     * Replays the source side's month counter from a zero balance and deposits transferAmount each
     * time the counter reaches interval, until transferCount deposits are made. The source side's
     * transfers always fall on consecutive due months, so the deposits land in the same months as
     * the withdrawals.
     */
    private boolean buildTransfereeTable()
    {
        StringBuilder table = new StringBuilder();
        table.append("<table border=\"0\"><tr align=\"center\" bgcolor=\"#4F81BD\"><th colspan=\"6\"><div align=\"center\">Transferee Scheme</div></th></tr>" +
                "<tr bgcolor=\"#4F81BD\"><th>Year</th><th>Month</th><th>Balance<br>@Begin</th><th>Transferred In</th><th>Interest</th><th>Balance<br>@End</th></tr>");

        NumberFormat numberFormat = NumberFormat.getInstance(); //For getting formatted numbers such as correct group separator etc
        if (numberFormat instanceof DecimalFormat) {
            ((DecimalFormat) numberFormat).setGroupingUsed(true);
            ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
        }

        // Whole years are handled by the first loop; months past the last whole year are handled
        // by the second loop.
        int y = totalMonths/12;

        double balance = 0;
        double amount = 0;
        double initialBalance = 0;
        double interest = 0;
        double totalAmount = 0;
        double totalInterest = 0;
        // Converts the annual percent to a monthly fraction, held as a float: a rate of 6 gives
        // 0.005 per month.
        float monthlyRate = (transfereeRate/100)/12;

        int s = 1;  //Sequence
        // Starting at 1 with a <= test allows exactly transferCount deposits: with transferCount 3
        // the test passes for 1, 2 and 3.
        int countTransfer = 1;
        int monthInterval = 0;



        int i;
        for(i=1; i<=y; i++)   //Keep adding years
        {

            for(int j=1;j<=12;j++)      //Add 12 months for every year
            {

                // i*12 is always even, so the shade depends only on j: even months get #B8CCE4 and
                // odd months get #DBE5F1.
                if((i*12+j)%2==0)
                    table.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
                else
                    table.append("<tr align=\"right\" bgcolor=\"#DBE5F1\">");
                // Counts months since the last deposit and resets when one is made, so with
                // interval 3 deposits fall in months 3, 6, 9 and so on.
                monthInterval++;

                if(countTransfer<=transferCount)
                    if(monthInterval==interval)
                    {
                        amount = transferAmount;
                        totalAmount = totalAmount + amount;
                        countTransfer++;
                        monthInterval=0;
                    }
                    else
                        amount = 0;
                else amount = 0;

                // The deposit is added before interest is computed, so money moved in this month
                // already earns this month's interest.
                balance = balance+amount;

                interest = balance*monthlyRate;
                balance = balance + interest;
                totalInterest = totalInterest + interest;

                table.append("<th>" + i + "</th><th>" + j + "</th><th>" + numberFormat.format(initialBalance) + "</th><th>" + numberFormat.format(amount) + "</th><th>" + numberFormat.format(interest) + "</th><th>" + numberFormat.format(balance) + "</th></tr>");
                transfereeRows.add(new ScheduleRow(s,i,j,amount,interest,balance));
                // This month's closing balance becomes the next row's Balance@Begin; for the first
                // row it is 0.
                initialBalance = balance;
                s++;
            }


        }

        // After the year loop, i is one past the last whole year, so leftover months carry the
        // next year's label: 30 months give 24 rows for years 1 and 2, then six rows for year 3,
        // months 1 to 6.
        for(int j=1;j<=totalMonths%12;j++)      //Exceeding month
            {

                if((i*12+j)%2==0)
                    table.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
                else table.append("<tr align=\"right\" bgcolor=\"#DBE5F1\">");
                monthInterval++;

                if(countTransfer<=transferCount)
                    if(monthInterval==interval)
                    {
                        amount = transferAmount;
                        totalAmount = totalAmount + amount;
                        countTransfer++;
                        monthInterval = 0;
                    }
                    else
                        amount=0;

                else amount = 0;
                balance = balance+amount;

                interest = balance*monthlyRate;
                balance = balance + interest;
                totalInterest = totalInterest + interest;


                table.append("<th>" + i + "</th><th>" + j + "</th><th>" + numberFormat.format(initialBalance) + "</th><th>" + numberFormat.format(amount) + "</th><th>" + numberFormat.format(interest) + "</th><th>" + numberFormat.format(balance) + "</th></tr>");
                transfereeRows.add(new ScheduleRow(s,i,j,amount,interest,balance));
                initialBalance = balance;
                s++;


        }

        String formattedTotal = numberFormat.format(totalAmount);
        String formattedTotalInterest = numberFormat.format(totalInterest);

            table.append("<tr align=\"right\" bgcolor=\"#8DB4E3\">");
            table.append("<th colspan=\"3\"><div align=\"center\">Total</div></th><th>" + formattedTotal + "</th><th>" + formattedTotalInterest + "</th><th></th></tr>");

            table.append("</table>");

        // Combines both end balances: initialAmount 100000 with a source end of 60000 and a
        // transferee end of 50000 gives 10000.
        finalBalance = balance;
        netGain = (transferorBalance + finalBalance) - initialAmount;


        transfereeTable = table.toString();

        return true;



    }

    /**
     * Starts from initialAmount and withdraws transferAmount each time the month counter reaches
     * interval, as long as the balance is above transferAmount, then adds monthly interest on what
     * remains. It stores the transfer count, end balance and total interest in fields for the
     * transferee build and the getters.
     */
    private boolean buildTransferorTable()
    {

        StringBuilder table = new StringBuilder();
        table.append("<table border=\"0\"><caption>STP Details</caption><tr align=\"center\" bgcolor=\"#4F81BD\"><th colspan=\"6\"><div align=\"center\">Transferor Scheme</div></th></tr>" +
                "<tr bgcolor=\"#4F81BD\"><th>Year</th><th>Month</th><th>Balance<br>@Begin</th><th>Transferred Out</th><th>Interest</th><th>Balance<br>@End</th></tr>");

        NumberFormat numberFormat = NumberFormat.getInstance(); //For getting formatted numbers such as correct group separator etc
        if (numberFormat instanceof DecimalFormat) {
            ((DecimalFormat) numberFormat).setGroupingUsed(true);
            ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
        }

        int y = totalMonths/12;

        double balance = initialAmount;
        double amount = 0;
        double initialBalance = initialAmount;
        double interest = 0;
        double totalAmount = 0;
        double totalInterest = 0;
        float monthlyRate = (transferorRate/100)/12;

        int s = 1;  //Sequence
        int countTransfer = 0;
        int monthInterval = 0;



        int i;
        for(i=1; i<=y; i++)   //Keep adding years
        {

            for(int j=1;j<=12;j++)      //Add 12 months for every year
            {

                if((i*12+j)%2==0)
                    table.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
                else
                    table.append("<tr align=\"right\" bgcolor=\"#DBE5F1\">");
                monthInterval++;

                // A balance at or below transferAmount skips the transfer without resetting
                // monthInterval. If that happens on a due month, the counter runs past interval
                // and no later month can transfer.
                if(balance<=transferAmount)
                    amount = 0;
                else if(monthInterval==interval)
                {
                    amount = transferAmount;
                    totalAmount = totalAmount + amount;
                    countTransfer++;
                    monthInterval=0;
                }
                else
                    amount = 0;

                // The withdrawal comes before interest, so only the money that stays earns this
                // month's interest.
                balance = balance-amount;

                interest = balance*monthlyRate;
                balance = balance + interest;
                totalInterest = totalInterest + interest;

                table.append("<th>" + i + "</th><th>" + j + "</th><th>" + numberFormat.format(initialBalance) + "</th><th>" + numberFormat.format(amount) + "</th><th>" + numberFormat.format(interest) + "</th><th>" + numberFormat.format(balance) + "</th></tr>");
                transferorRows.add(new ScheduleRow(s,i,j,amount,interest,balance));
                initialBalance = balance;
                s++;
            }


        }

        for(int j=1;j<=totalMonths%12;j++)      //Exceeding month
        {

            if((i*12+j)%2==0)
                table.append("<tr align=\"right\" bgcolor=\"#B8CCE4\">");
            else table.append("<tr align=\"right\" bgcolor=\"#DBE5F1\">");
            monthInterval++;

            if(balance<=transferAmount)
                amount = 0;
            else if(monthInterval==interval)
            {
                amount = transferAmount;
                totalAmount = totalAmount + amount;
                countTransfer++;
                monthInterval = 0;
            }
            else
                amount=0;

            balance = balance-amount;

            interest = balance*monthlyRate;
            balance = balance + interest;
            totalInterest = totalInterest + interest;


            table.append("<th>" + i + "</th><th>" + j + "</th><th>" + numberFormat.format(initialBalance) + "</th><th>" + numberFormat.format(amount) + "</th><th>" + numberFormat.format(interest) + "</th><th>" + numberFormat.format(balance) + "</th></tr>");
            transferorRows.add(new ScheduleRow(s,i,j,amount,interest,balance));
            initialBalance = balance;
            s++;

        }

        String formattedTotal = numberFormat.format(totalAmount);
        String formattedTotalInterest = numberFormat.format(totalInterest);

        table.append("<tr align=\"right\" bgcolor=\"#8DB4E3\">");
        table.append("<th colspan=\"3\"><div align=\"center\">Total</div></th><th>" + formattedTotal + "</th><th>" + formattedTotalInterest + "</th><th></th></tr>");

        table.append("</table>");

        transferorBalance = balance;
        this.totalInterest = totalInterest;
        // buildTransfereeTable reads this value to limit its number of deposits.
        transferCount = countTransfer;


        transferorTable = table.toString();
        return true;


    }

    public String getTable()
    {
        // The transferor table comes first; only it carries the STP Details caption.
        return transferorTable+transfereeTable;
    }
    public int getTransferCount()
    {
        return transferCount;
    }
    public double getFinalBalance()
    {
        return finalBalance;
    }
    public double getTransferorBalance()
    {
        return transferorBalance;
    }
    public double getTotalInterest()
    {
        return totalInterest;
    }
    public double getNetGain()
    {
        return netGain;
    }

}
