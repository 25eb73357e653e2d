/*
 * Stores one fixed minute count plus changeable display settings. Each arithmetic method returns a
 * new Timer, which copyStyle gives the same display mode and format. toString chooses its output
 * in order: a non-empty format pattern first, then the display mode, with null treated as VERBOSE.
 * Comparison looks at the minute count only.
 */
package com.dalteza.fusionapplication.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A time of day or a duration, held as whole minutes. It reads "HH:mm" or "HH:mm:ss" and prints
 * itself in its display mode, or in a SimpleDateFormat pattern once one is set.
 */
public class Timer implements Comparable<Timer> {

    public enum DisplayMode {
        /** "9:30 AM" */
        AM_PM,
        /** A duration: "1 h 30 min", "45 min" */
        HOUR_MINUTE,
        /** "09:30", the form the server reads and writes */
        VERBOSE
    }

    private final int totalMinutes;
    private DisplayMode displayMode = DisplayMode.VERBOSE;
    private String format;

    public Timer(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public Timer(String time) {
        String[] parts = time.trim().split(":");
        // Seconds, when present, are ignored, so "09:30:45" gives 570. A string without a colon
        // throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException.
        this.totalMinutes = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    public int getTotalMinutes() { return totalMinutes; }
    public int toMinutes() { return totalMinutes; }
    public int totalDuration() { return totalMinutes; }

    /**
     * Integer division: 570 minutes gives 9 hours. Values past a day keep counting, so 1500 gives
     * 25.
     */
    public int getHours() { return totalMinutes / 60; }
    public int hours() { return getHours(); }
    /** All the minutes, as totalMinutes; minutes() gives the minute of the hour. */
    public int getMinutes() { return totalMinutes; }
    public int minutes() { return totalMinutes % 60; }

    /** Minutes from other to this one. */
    public int minus(Timer other) { return totalMinutes - other.totalMinutes; }
    public int minutesSince(Timer other) { return minus(other); }
    public int minutesBetween(Timer other) { return minus(other); }

    public Timer plusMinutes(int minutes) { return new Timer(totalMinutes + minutes).copyStyle(this); }
    public Timer timerPlusOffset(int minutes) { return plusMinutes(minutes); }
    public Timer addMinutes(int minutes) { return plusMinutes(minutes); }
    public Timer minusMinutes(int minutes) { return new Timer(totalMinutes - minutes).copyStyle(this); }

    public DisplayMode getDisplayMode() { return displayMode; }
    public void setDisplayMode(DisplayMode displayMode) { this.displayMode = displayMode; }
    public void timerDisplayMode(DisplayMode displayMode) { setDisplayMode(displayMode); }
    public Timer withDisplayMode(DisplayMode displayMode) {
        setDisplayMode(displayMode);
        return this;
    }

    public String format(DisplayMode displayMode) {
        // Formats a copy, so this Timer's own display mode is left unchanged.
        return new Timer(totalMinutes).copyStyle(this).withDisplayMode(displayMode).toString();
    }

    public void setFormat(String format) { this.format = format; }
    public Timer withTimeFormat(String format) {
        setFormat(format);
        return this;
    }

    private Timer copyStyle(Timer other) {
        displayMode = other.displayMode;
        format = other.format;
        return this;
    }

    @Override
    public int compareTo(Timer other) {
        return Integer.compare(totalMinutes, other.totalMinutes);
    }

    @Override
    public String toString() {
        if (format != null && !format.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so an hour of 25 rolls into the next day and prints
            // as 01.
            calendar.set(Calendar.HOUR_OF_DAY, getHours());
            calendar.set(Calendar.MINUTE, minutes());
            return new SimpleDateFormat(format, Locale.getDefault()).format(calendar.getTime());
        }
        DisplayMode mode = displayMode != null ? displayMode : DisplayMode.VERBOSE;
        switch (mode) {
            case AM_PM:
                // Hours 0 and 12 both show as 12: 0 minutes is 12:00 AM, and 780 minutes gives
                // hour 13, which prints as 1:00 PM.
                int hour = getHours() % 12 == 0 ? 12 : getHours() % 12;
                return String.format(Locale.US, "%d:%02d %s", hour, minutes(), getHours() % 24 < 12 ? "AM" : "PM");
            case HOUR_MINUTE:
                // For example, 120 minutes gives "2 h" and 125 gives "2 h 5 min".
                if (getHours() == 0) return String.format(Locale.US, "%d min", minutes());
                if (minutes() == 0) return String.format(Locale.US, "%d h", getHours());
                return String.format(Locale.US, "%d h %d min", getHours(), minutes());
            default:
                // Hours are not wrapped at 24, so 1500 minutes prints "25:00".
                return String.format(Locale.US, "%02d:%02d", getHours(), minutes());
        }
    }
}
