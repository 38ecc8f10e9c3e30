package com.quanetor.balancecheck.Holiday;

/**
 * Row model for the holiday list. viewType -1 marks an ad placeholder and 1 a holiday, with day,
 * month and year kept as strings.
 */
public class HolidayItem {

    private String year;
    private String month;
    private String day;
    private String holidayName;
    private int viewType;

    public String getDay() {
        return this.day;
    }

    public String getHolidayName() {
        return this.holidayName;
    }

    public void setFullDate(String str){ }

    public int getViewType(){ return this.viewType; }

    public String getYear(){ return this.year; }

    public String getMonth(){ return this.month; }

    public void setDay(String day2) {
        this.day = day2;
    }

    public void setHolidayName(String holidayName2) {
        this.holidayName = holidayName2;
    }

    public void setViewType(int num) { this.viewType = num; }

    public void setMonth(String str) {
        this.month = str;
    }
    public void setYear(String str) {
        this.year = str;
    }
}
