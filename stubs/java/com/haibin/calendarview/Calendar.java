// Stands in for haibin CalendarView 3.x (com.haibin.calendarview): Calendar, one day of the
// calendar, written from this app's callers because no registry here serves the library.
package com.haibin.calendarview;

/**
 * A day: year, month 1-12 and day of month. toString gives the key ("yyyyMMdd") under which
 * CalendarView.addSchemeDate looks a day up.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;

    public Calendar() {
    }

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
