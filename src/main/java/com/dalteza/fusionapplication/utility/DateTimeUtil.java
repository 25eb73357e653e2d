/*
 * Formats and converts dates, times and durations for display. Most pattern-based formatters ask a
 * DateFormats-driven getter for a pattern, then format with SimpleDateFormat in the locale held in
 * mLocal. Each getter falls back to a built-in default when the settings object, its section or
 * its format string is missing or blank. Durations are split into days, hours and minutes and
 * rendered through Android plural and string resources. The methods after the closing block
 * comment only forward to the helpers above them.
 */
package com.dalteza.fusionapplication.utility;

import android.content.Context;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.data.Timer;
import com.dalteza.fusionapplication.data.model.response.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public class DateTimeUtil {

    /**
     * Read once when the class loads, so a later change of the default locale is not reflected in
     * any formatter that uses it.
     */
    private static Locale mLocal = Locale.getDefault();

    public enum DayOfWeek {
        MONDAY,
        TUESDAY,
        WEDNESDAY,
        THURSDAY,
        FRIDAY,
        SATURDAY,
        SUNDAY;

        public String getLowerCaseName() {
            // Enum toString is the constant name, so MONDAY gives "monday"; the no-argument
            // toLowerCase uses the default locale.
            return toString().toLowerCase();
        }

    }

    public static Date makeDate(int year, int monthOfYear, int dayOfMoth) {
        // Calendar months are zero-based, so monthOfYear 0 means January. The time of day is kept
        // from the moment getInstance() was called, and out-of-range values roll over because
        // Calendar is lenient by default.
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMoth);
        return cal.getTime();
    }

    public static String convertDateFormat(String source, String format1, Locale locale1, String format2, Locale locale2) {
        // A blank pattern or a parse failure returns source unchanged, and the failure is logged.
        // An invalid pattern would throw from the constructors below, which sit outside the try.
        if (!AppUtils2.isNotBlank(format1) || !AppUtils2.isNotBlank(format2)) {
            return source;
        }
        SimpleDateFormat sourceFormat = new SimpleDateFormat(format1, locale1);
        SimpleDateFormat targetFormat = new SimpleDateFormat(format2, locale2);
        Date date = null;
        try {
            date = sourceFormat.parse(source);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (date == null) {
            return source;
        } else {
            String converted = targetFormat.format(date);
            return converted;
        }
    }

    public static String formatDurationShort(Context context, int totalMinutes) {
        return formatDuration(context, totalMinutes, false);
    }

    // Splits a duration given in minutes into days, hours and minutes
    public static String formatDuration(Context context, int totalMinutes, boolean longForm) {
        StringBuilder sb = new StringBuilder();
        int days = 0;
        // 1440 is minutes per day. Example: 1505 minutes gives days 1 with 65 left, then hours 1
        // with 5 left, producing the days text, a space, the hours text, a space and the minutes
        // text. Zero yields an empty string, and a negative total skips both splits and is shown
        // only as minutes.
        if (totalMinutes >= 1440) {
            days = totalMinutes / 1440;
            totalMinutes %= 1440;
        }

        int hours = 0;
        if (totalMinutes >= 60) {
            hours = totalMinutes / 60;
            totalMinutes %= 60;
        }

        if (days != 0) {
            sb.append(context.getResources().getQuantityString(R.plurals.days, days, new Object[]{days}));
        }

        if (hours != 0) {
            // A separator is written only when an earlier part was appended, so an hours-only
            // value has no leading space.
            sb.append(days == 0 ? "" : " ").append(context.getResources().getQuantityString(longForm ? R.plurals.hours_long : R.plurals.hours, hours, new Object[]{hours}));
        }

        if (totalMinutes != 0) {
            sb.append(hours == 0 && days == 0 ? "" : " ");
            if (longForm) {
                sb.append(context.getResources().getQuantityString(R.plurals.minutes_long, totalMinutes, new Object[]{totalMinutes}));
            } else {
                // The short form uses a plain string rather than a plural, so its wording does not
                // change with the count.
                sb.append(context.getResources().getString(R.string.minute, new Object[]{totalMinutes}));
            }
        }

        return sb.toString();
    }

    public static String formatTimer(String serverTimestamp, DateFormats dateFormats) {
        // Wraps the raw server timestamp in a Timer rendered in the settings' display mode, which
        // defaults to AM_PM.
        Timer.DisplayMode displayMode = getTimerDisplayMode(dateFormats);
        return (new Timer(serverTimestamp)).withDisplayMode(displayMode).toString();
    }

    public static String formatDayMonth(LocalDate ts) {
        // ofPattern without a locale uses the default locale for the month abbreviation, not
        // mLocal.
        return ts.format(DateTimeFormatter.ofPattern("dd MMM"));
    }

    public static String formatDate(Date date, DateFormats dateFormats) {
        String pattern = getDatePattern(dateFormats);
        // A new SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads.
        return (new SimpleDateFormat(pattern, mLocal)).format(date);
    }

    public static String formatDateTime(Date date, DateFormats dateFormats) {
        String pattern = getDateTimePattern(dateFormats);
        return (new SimpleDateFormat(pattern, mLocal)).format(date);
    }

    public static String formatShortDate(Date date, DateFormats dateFormats) {
        String pattern = getShortDatePattern(dateFormats);
        return (new SimpleDateFormat(pattern, mLocal)).format(date);
    }

    public static String formatDayName(Date date) {
        return (new SimpleDateFormat("EEEE", mLocal)).format(date);
    }

    public static String formatIsoDate(Date date) {
        // Pinned to Locale.US, so the output does not depend on the device locale, unlike
        // formatIsoDateLocal.
        return (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(date);
    }

    public static String formatIsoDateLocal(Date date) {
        return (new SimpleDateFormat("yyyy-MM-dd", mLocal)).format(date);
    }

    public static String formatTimeShort(int hour, int minute) {
        // A width of 1 with the zero flag never pads, so 9 and 5 give "9:05", while
        // formatTimePadded gives "09:05".
        return String.format(mLocal, "%01d:%02d", hour, minute);
    }

    public static String formatTimePadded(int hours, int minute) {
        return String.format(mLocal, "%02d:%02d", hours, minute);
    }

    public static String getDatePattern(DateFormats dateFormats) {
        // Each pattern getter follows this rule: the server-supplied format is used only when the
        // object, its section and a non-blank format string are all present; otherwise a fixed
        // default is returned.
        if (dateFormats != null && dateFormats.getDate() != null && AppUtils2.isNotBlank(dateFormats.getDate().getFormat())) {
            return dateFormats.getDate().getFormat();
        }

        return "EEE, MMM dd, yyyy hh:mm a";
    }

    public static String getLongDatePattern(DateFormats dateFormats) {
        if (dateFormats != null && dateFormats.getLongDate() != null && AppUtils2.isNotBlank(dateFormats.getLongDate().getFormat())) {
            return dateFormats.getLongDate().getFormat();
        }

        return "EEEE, dd MMM yyyy";
    }

    public static String getDateTimePattern(DateFormats dateFormats) {
        if (dateFormats != null && dateFormats.getDateTime() != null && AppUtils2.isNotBlank(dateFormats.getDateTime().getFormat())) {
            return dateFormats.getDateTime().getFormat();
        }

        return "yyyy-MM-dd hh:mm a";
    }

    public static String getShortDatePattern(DateFormats dateFormats) {
        if (dateFormats != null && dateFormats.getShortDate() != null && AppUtils2.isNotBlank(dateFormats.getShortDate().getFormat())) {
            return dateFormats.getShortDate().getFormat();
        }

        return "yyyy-MM-dd";
    }

    public static Timer.DisplayMode getTimerDisplayMode(DateFormats dateFormats) {
        Timer.DisplayMode displayMode = Timer.DisplayMode.AM_PM;
        // Unlike the pattern getters, this checks only that the time section exists, not its
        // format, and returns that section's display mode as is.
        return dateFormats != null && dateFormats.getTime() != null ? dateFormats.getTime().getDisplayMode() : displayMode;
    }

    public static String getTimePattern(DateFormats dateFormats) {
        if (dateFormats != null && dateFormats.getTime() != null && AppUtils2.isNotBlank(dateFormats.getTime().getFormat())) {
            return dateFormats.getTime().getFormat();
        }

        return "HH:mm:ss";
    }

    // Accepts the shapes H:mm, HH:mm and HH:mm:ss
    public static boolean isTimeString(String s) {
        // Only the length and the colon positions are tested. "9:30" passes through the length-4
        // branch and "09:30:00" through the length-8 branch; the other characters are never
        // inspected.
        return AppUtils2.isNotBlank(s) && (s.length() == 5 && s.charAt(2) == ':' || s.length() == 4 && s.charAt(1) == ':' || s.length() == 8 && s.charAt(2) == ':' && s.charAt(5) == ':');
    }

    /*
     * The names below are the ones callers use for the helpers above.
     */

    public static String convertBetweenDateFormat(String source, String format1, Locale locale1, String format2, Locale locale2) {
        // Each alias below forwards its arguments unchanged, so any change in behaviour belongs in
        // the target method.
        return convertDateFormat(source, format1, locale1, format2, locale2);
    }

    public static String convertTimeFormat(String serverTimestamp, DateFormats dateFormats) {
        return formatTimer(serverTimestamp, dateFormats);
    }

    public static String convertToShortDateAndTime(Date date, DateFormats dateFormats) {
        return formatDateTime(date, dateFormats);
    }

    public static String convertMinToDayHourMin(Context context, int totalMinutes) {
        // Uses the short form, so minutes are shown with the plain R.string.minute text.
        return formatDurationShort(context, totalMinutes);
    }

    public static String dateToDayOfWeek(Date date) {
        return formatDayName(date);
    }

    public static String dateToYearMonthDayDisplay(Date date) {
        // Formats in mLocal, unlike formatIsoDate, which is pinned to Locale.US.
        return formatIsoDateLocal(date);
    }

    public static String formatTimeWithLeadingZero(int hours, int minute) {
        return formatTimePadded(hours, minute);
    }

    public static String getDisplayDateFormat(DateFormats dateFormats) {
        return getDatePattern(dateFormats);
    }

    public static Timer.DisplayMode getTimeFormat(DateFormats dateFormats) {
        return getTimerDisplayMode(dateFormats);
    }
}
