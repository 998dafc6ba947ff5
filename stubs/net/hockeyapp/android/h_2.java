// Stand-in for HockeyApp's CrashManager under its shrunk name (crash reporting host, not rebuilt):
// a(context, appId, listener) registers the app; the first registration installs an uncaught
// exception handler that keeps a report of each crash (thread, stack trace and the listener's
// description) and then hands the crash on to the handler that was there before. Nothing is sent.
package net.hockeyapp.android;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class h_2 {

    public static final class CrashReport {
        public final String appId;
        public final String thread;
        public final String stackTrace;
        public final String description;

        CrashReport(String appId, String thread, String stackTrace, String description) {
            this.appId = appId;
            this.thread = thread;
            this.stackTrace = stackTrace;
            this.description = description;
        }
    }

    private static String appId;
    private static i_2 listener;
    private static boolean handlerInstalled;
    private static final List<CrashReport> reports = new ArrayList<>();

    private h_2() {
    }

    /** register */
    public static void a(Context context, String appIdentifier, i_2 crashListener) {
        synchronized (h_2.class) {
            appId = appIdentifier;
            listener = crashListener;
            if (handlerInstalled) {
                return;
            }
            handlerInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            record(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    private static void record(Thread thread, Throwable error) {
        String currentAppId;
        i_2 currentListener;
        synchronized (h_2.class) {
            currentAppId = appId;
            currentListener = listener;
        }
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String description = null;
        if (currentListener != null) {
            try {
                description = currentListener.b();
            } catch (RuntimeException e) {
                description = "description failed: " + e;
            }
        }
        synchronized (h_2.class) {
            reports.add(new CrashReport(currentAppId, thread.getName(), trace.toString(), description));
        }
    }

    /** The crash reports kept so far. */
    public static synchronized List<CrashReport> getReports() {
        return new ArrayList<>(reports);
    }
}
