package com.selbero.azimov.util;

import android.content.Context;
import android.text.TextUtils;

import app.strings.AppConfig2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates of the event: the database keeps "yyyy-MM-dd HH:mm:ss" in the event's time zone, the API
 * sends and takes ISO 8601 time stamps.
 */
public final class DateUtils2 {

    /** Format of the dates in the event database */
    public static final String DB_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Format of the time stamps that the API sends and takes */
    public static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            DB_PATTERN,
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
    };

    private DateUtils2() {
    }

    // ---- the event's clock

    /**
     * The event's time zone: the configured one, else the device's
     */
    public static TimeZone getTimeZone() {
        String id = null;
        try {
            id = AppConfig2.defaultTimezone();
        } catch (RuntimeException e) {
            // no settings yet
        }
        return TextUtils.isEmpty(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }

    public static Date now() {
        return new Date();
    }

    public static Date getNow() {
        return now();
    }

    /**
     * The hour at which a day of the schedule starts
     */
    public static int getDayStartHour() {
        return AppConfig2.scheduleHourDayStart();
    }

    public static int getDayBoundary() {
        return getDayStartHour();
    }

    public static int getHourOffset() {
        return getDayStartHour();
    }

    public static boolean isSameDay(final Date a, final Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance(getTimeZone());
        ca.setTime(a);
        Calendar cb = Calendar.getInstance(getTimeZone());
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
               && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    // ---- parts of a span of time (a countdown)

    public static long getDays(final long millis) {
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    public static long getHours(final long millis) {
        return TimeUnit.MILLISECONDS.toHours(millis) % 24;
    }

    public static long getMinutes(final long millis) {
        return TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
    }

    public static long getSeconds(final long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
    }

    // ---- parsing

    private static SimpleDateFormat formatter(final String pattern, final TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        format.setTimeZone(zone);
        return format;
    }

    /**
     * A date in any of the formats of the database and the API; null when it is none of them
     */
    public static Date parse(final String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String text = value.trim();
        if (text.endsWith("Z")) {
            text = text.substring(0, text.length() - 1) + "+0000";
        }
        for (String pattern : PATTERNS) {
            try {
                return formatter(pattern, getTimeZone()).parse(text);
            } catch (ParseException | IllegalArgumentException e) {
                // try the next one
            }
        }
        return null;
    }

    public static Date parseDate(final String value) {
        return parse(value);
    }

    public static Date parseTimestamp(final String value) {
        return parse(value);
    }

    public static Date parseAlternateTimestamp(final String value) {
        return parse(value);
    }

    public static Date toDate(final String value) {
        return parse(value);
    }

    /**
     * Parse the text with one format and write it with another; the text as it is when it does not
     * parse
     */
    public static String reformat(final String text, final SimpleDateFormat parseFormat, final SimpleDateFormat outFormat) {
        try {
            return outFormat.format(parseFormat.parse(text));
        } catch (ParseException | RuntimeException e) {
            return text;
        }
    }

    // ---- formatting

    /**
     * A date as the database keeps it
     */
    public static String format(final Date date) {
        return format(date, DB_PATTERN);
    }

    public static String format(final Date date, final String pattern) {
        return date == null ? null : formatter(pattern, getTimeZone()).format(date);
    }

    public static String formatDate(final Date date) {
        return format(date);
    }

    /**
     * A time stamp as the API takes it
     */
    public static String formatTimestamp(final Date date) {
        return date == null ? null : formatter(ISO_PATTERN, TimeZone.getTimeZone("UTC")).format(date);
    }

    public static String toTimestamp(final Date date) {
        return formatTimestamp(date);
    }

    public static String formatForSync(final Date date) {
        return formatTimestamp(date);
    }

    public static String encode(final Date date) {
        return formatTimestamp(date);
    }

    public static String decode(final String value) {
        return value == null ? null : value.trim();
    }

    /**
     * A time stamp in any known format, written as the API takes it
     */
    public static String normalize(final String value) {
        Date date = parse(value);
        return date == null ? value : formatTimestamp(date);
    }

    public static String getDatePattern() {
        return "EEEE, MMMM d";
    }

    public static SimpleDateFormat getFormat(final Context context, final String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(getTimeZone());
        return format;
    }

    // ---- values that carry a parsed date

    /**
     * The current time, written as a time stamp
     */
    public static final class Clock {

        private final Date date;

        private Clock(final Date date) {
            this.date = date;
        }

        public static Clock now() {
            return new Clock(DateUtils2.now());
        }

        public String asString() {
            return formatTimestamp(date);
        }
    }

    /**
     * A time stamp parsed from text; its date is null when the text does not parse
     */
    public static final class Parser {

        private final Date date;

        private Parser(final Date date) {
            this.date = date;
        }

        public static Parser parse(final String value) {
            return new Parser(DateUtils2.parse(value));
        }

        public static Parser now() {
            return new Parser(DateUtils2.now());
        }

        public Date toDate() {
            return date;
        }

        public String toIsoString() {
            return formatTimestamp(date);
        }

        public String toTimestamp() {
            return format(date);
        }
    }

    /**
     * A date parsed from the database
     */
    public static final class DateParser {

        private final Date date;

        private DateParser(final Date date) {
            this.date = date;
        }

        public static DateParser parse(final String value) {
            return new DateParser(DateUtils2.parse(value));
        }

        public Date getDate() {
            return date;
        }
    }
}
