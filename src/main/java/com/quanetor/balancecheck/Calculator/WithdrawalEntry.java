/*
 * Holds a year, month and whole-number amount; toString zero-pads month and year, e.g. month 3,
 * year 2024 gives 03/2024.
 */
package com.quanetor.balancecheck.Calculator;

import java.io.Serializable;

public class WithdrawalEntry implements Serializable {
    public int year;
    public int month;
    public int amount;

    public WithdrawalEntry(int year, int month, int amount){
        this.year = year;
        this.month = month;
        this.amount = amount;
    }
    @Override
    public String toString(){
        return String.format("%02d/%04d",month,year);
    }

}
