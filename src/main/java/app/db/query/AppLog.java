package app.db.query;

import android.util.Log;

/**
 * The app's log for the app.* packages: each call names its source (a tag string, or the object
 * that logs) and hands the message on to android.util.Log.
 */
public final class AppLog {

    private AppLog() {
    }

    private static String tag(final Object source) {
        if (source == null) {
            return "AppLog";
        }
        if (source instanceof String) {
            return (String) source;
        }
        if (source instanceof Class) {
            return ((Class<?>) source).getSimpleName();
        }
        return source.getClass().getSimpleName();
    }

    public static void log(final Object source, final String message) {
        Log.i(tag(source), String.valueOf(message));
    }

    public static void log(final Object source, final String message, final Throwable e) {
        Log.i(tag(source), String.valueOf(message), e);
    }

    public static void d(final Object source, final String message) {
        Log.d(tag(source), String.valueOf(message));
    }

    public static void info(final Object source, final String message) {
        Log.i(tag(source), String.valueOf(message));
    }

    public static void warn(final Object source, final String message) {
        Log.w(tag(source), String.valueOf(message));
    }

    public static void warn(final Object source, final String message, final Throwable e) {
        Log.w(tag(source), String.valueOf(message), e);
    }

    public static void error(final Object source, final String message) {
        Log.e(tag(source), String.valueOf(message));
    }

    public static void error(final Object source, final String message, final Throwable e) {
        Log.e(tag(source), String.valueOf(message), e);
    }

    public static void logError(final Object source, final String message, final Throwable e) {
        error(source, message, e);
    }

    /**
     * The class and method that called the logging code, "Class.method", to start a message with.
     */
    public static String prefix() {
        final StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(AppLog.class.getName())) {
                final String cls = element.getClassName();
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + element.getMethodName();
            }
        }
        return "";
    }

    public static String getPrefix() {
        return prefix();
    }

    /**
     * The message for a failure that has nothing more to say than where it happened.
     */
    public static String defaultMessage() {
        return "Unexpected error in " + prefix();
    }
}
