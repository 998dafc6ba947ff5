/*
 * Sends log messages to android.util.Log at info, debug, warning or error level, each under a tag
 * taken from the source argument. Most methods are aliases that forward to debug, info, warn or
 * error, so the tag rule lives in tag() and the null-message handling in the String.valueOf calls.
 * The two warning variants with a "since" string put it in front of the message.
 */
package com.selbero.azimov.util;

import android.util.Log;

/**
 * The app's log: each call names its source (a tag string, or the object that logs) and hands the
 * message on to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * The tag rule: null gives "Logger", a String is used as it is, a Class gives its fully
     * qualified name, and any other object gives the fully qualified name of its class.
     */
    private static String tag(final Object source) {

        if (source == null) {
            return "Logger";
        }

        if (source instanceof String) {
            return (String) source;
        }

        // Checked before the last case, so passing SomeType.class logs under SomeType's name
        // rather than "java.lang.Class".
        if (source instanceof Class) {
            return ((Class<?>) source).getName();
        }

        return source.getClass().getName();
    }

    public static void log(final Object source, final String message) {
        // String.valueOf logs a null message as the text "null" rather than handing null on to
        // Log.
        Log.i(tag(source), String.valueOf(message));
    }

    public static void log(final Object source, final String message, final Throwable e) {
        Log.i(tag(source), String.valueOf(message), e);
    }

    public static void debug(final Object source, final String message) {
        Log.d(tag(source), String.valueOf(message));
    }

    public static void debug(final Object source, final String message, final Throwable e) {
        Log.d(tag(source), String.valueOf(message), e);
    }

    /**
     * d and logDebug log exactly as debug does, with the same tag and level.
     */
    public static void d(final Object source, final String message) {
        debug(source, message);
    }

    public static void logDebug(final Object source, final String message) {
        debug(source, message);
    }

    /**
     * Logs at the same info level as log.
     */
    public static void info(final Object source, final String message) {
        Log.i(tag(source), String.valueOf(message));
    }

    public static void info(final Object source, final String message, final Throwable e) {
        Log.i(tag(source), String.valueOf(message), e);
    }

    public static void logInfo(final Object source, final String message) {
        info(source, message);
    }

    public static void warn(final Object source, final String message) {
        Log.w(tag(source), String.valueOf(message));
    }

    public static void warn(final Object source, final String message, final Throwable e) {
        Log.w(tag(source), String.valueOf(message), e);
    }

    /**
     * warning and both logWarning variants with a Throwable end in warn, at warning level.
     */
    public static void warning(final Object source, final String message) {
        warn(source, message);
    }

    public static void warning(final Object source, final String message, final Throwable e) {
        warn(source, message, e);
    }

    public static void logWarning(final Object source, final String message, final Throwable e) {
        warn(source, message, e);
    }

    /**
     * A warning about a rule that holds since the given date
     */
    public static void logWarning(final Object source, final String since, final String message) {
        // since and message are joined with ": ", so since "X" and message "Y" log "X: Y".
        warn(source, since + ": " + message);
    }

    /**
     * A use of something deprecated since the given date
     */
    public static void deprecated(final Object source, final String since, final String message) {
        // since "X" and message "Y" log "deprecated since X: Y".
        warn(source, "deprecated since " + since + ": " + message);
    }

    public static void error(final Object source, final String message) {
        Log.e(tag(source), String.valueOf(message));
    }

    public static void error(final Object source, final String message, final Throwable e) {
        Log.e(tag(source), String.valueOf(message), e);
    }

    /**
     * e, logError, exception and logException all forward to error.
     */
    public static void e(final Object source, final String message) {
        error(source, message);
    }

    public static void logError(final Object source, final String message) {
        error(source, message);
    }

    public static void logError(final Object source, final String message, final Throwable e) {
        error(source, message, e);
    }

    public static void exception(final Object source, final String message, final Throwable e) {
        error(source, message, e);
    }

    public static void logException(final Object source, final String message, final Throwable e) {
        error(source, message, e);
    }
}
