package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;

//One month of a schedule; month and interest are not stored
public class ScheduleRow implements Serializable
{
    /**
     * Numbers rows from 1 in the order the calculators add them, running on across years.
     */
    int sequence;
    int year;
    double amount;
    double endBalance;

    public ScheduleRow(int sequence, int year, int month, double amount, double interest, double endBalance)
    {
        this.sequence = sequence;
        this.year = year;
        this.amount = amount;
        this.endBalance = endBalance;
    }
}
