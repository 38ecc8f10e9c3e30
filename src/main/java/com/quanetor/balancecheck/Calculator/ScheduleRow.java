package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;

//One month of a schedule; the details screens read it under their own field names
public class ScheduleRow implements Serializable
{
    /**
     * Numbers rows from 1 in the order the calculators add them, running on across years.
     */
    int sequence;
    int year;
    double amount;
    double endBalance;
    // The same values under the names the details screens read
    int period;
    int month;
    double transferred;
    double investment;
    double interest;
    double balance;

    public ScheduleRow(int sequence, int year, int month, double amount, double interest, double endBalance)
    {
        this.sequence = sequence;
        this.year = year;
        this.amount = amount;
        this.endBalance = endBalance;
        this.period = sequence;
        this.month = month;
        this.transferred = amount;
        this.investment = amount;
        this.interest = interest;
        this.balance = endBalance;
    }
}
