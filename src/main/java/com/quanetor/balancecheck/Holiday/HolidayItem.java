/*
 * Plain data row for the holiday list: holiday rows carry day, month, year and name, while ad rows
 * carry only viewType -1 and empty strings.
 */
package com.quanetor.balancecheck.Holiday;

public class HolidayItem {

    private String year;
    private String month;
    private String day;
    private String holidayName;
    /**
     * -1 marks an ad placeholder; HolidayAdapter maps it to view type 1 and every other value to
     * 0.
     */
    private int viewType;

    /**
     * Fields start null, so getters return null until the matching setter runs.
     */
    public String getDay() {
        return this.day;
    }

    public String getHolidayName() {
        return this.holidayName;
    }

    public void setFullDate(String fullDate){ }

    public int getViewType(){ return this.viewType; }

    public String getYear(){ return this.year; }

    public String getMonth(){ return this.month; }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public void setViewType(int viewType) { this.viewType = viewType; }

    public void setMonth(String month) {
        this.month = month;
    }
    public void setYear(String year) {
        this.year = year;
    }
}
