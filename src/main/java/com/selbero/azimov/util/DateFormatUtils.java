package com.selbero.azimov.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility methods for formatting dates that are in certain simple formats.
 * 
 * <p>For example, sometimes you want to get the month name from a date
 * string that has a format like "2013-03-03". You can use {@link #reformatMonth(String)} to
 * format that string date, like "Mar".
 */
public class DateFormatUtils {

    /** The various ThreadLocals used by this class. */
    private static final ThreadLocal<SimpleDateFormat> parseFormat = new DateParseFormat();
    /**
     * Each get() returns the calling thread's own instance, so these shared statics never hand one
     * SimpleDateFormat to two threads at once.
     */
    private static final ThreadLocal<SimpleDateFormat> shortMonthFormat = new ShortMonthFormat();
    private static final ThreadLocal<SimpleDateFormat> dayFormat = new DayOfMonthFormat();

    private static final ThreadLocal<SimpleDateFormat> yearFormat = new YearFormat();
    private static final ThreadLocal<SimpleDateFormat> longDateFormat = new LongDateFormat();

    /**
     * Returns a date from a date string that is formatted
     * with the pattern yyyy-MM-dd
     * @param dateString - A date string in the pattern yyyy-MM-dd
     */
    public static Date parseDate(String dateString) {
        // Empty or unparseable input returns null.
        if ( AppUtil.isNotEmpty(dateString) )
            try {
                return parseFormat.get().parse(dateString);
            } catch (ParseException e) {
                return null;
            }
        return null;
    }

    /** Accepts dates of the form "yyyy-MM-dd" and return "dd". */
    public static String reformatDay(String text) {
        // The parser and the formatter both come from this thread's ThreadLocals.
        return DateUtils2.reformat(text, parseFormat.get(), dayFormat.get());
    }

    /**
     * Accepts dates of the form "yyyy-MM-dd" and returns a shortened month name.
     *
     * @param text a date string in the format "yyyy-MM-dd".
     * @return a shortened month name, e.g., "Feb".
     */
    public static String reformatMonth(String text) {
        return DateUtils2.reformat(text, parseFormat.get(), shortMonthFormat.get());
    }

    /** Accepts dates of the form "yyyy-MM-dd" and return "Month dd, yyyy". */
    public static String reformatLongDate(String text) {
        return DateUtils2.reformat(text, parseFormat.get(), longDateFormat.get());
    }

    /**
     * Takes the same input as the other reformat methods and returns the year as four digits.
     */
    public static String reformatYear(String text) {
        return DateUtils2.reformat(text, parseFormat.get(), yearFormat.get());
    }
    
    public static String formatLongDate(Date date) {
        // Formats as 'MMMM dd, yyyy' in US English; e.g. 'March 03, 2013'.
        return longDateFormat.get().format(date);
    }
}
