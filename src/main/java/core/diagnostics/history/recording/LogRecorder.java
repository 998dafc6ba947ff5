package core.diagnostics.history.recording;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Keeps the latest log lines (level, logger name, message and any throwable) in memory, as a
 * history for diagnostics; the oldest line goes once the history is full.
 */
public final class LogRecorder {

    private static final int CAPACITY = 500;

    private static final Deque<String> history = new ArrayDeque<>();

    private LogRecorder() {
    }

    public static void record(String level, String loggerName, String message) {
        record(level, loggerName, message, null);
    }

    public static void record(String level, String loggerName, String message, Throwable throwable) {
        String line = level + " " + loggerName + ": " + message
                + (throwable == null ? "" : " " + throwable);
        synchronized (history) {
            if (history.size() == CAPACITY) {
                history.removeFirst();
            }
            history.addLast(line);
        }
    }

    /**
     * The recorded lines, oldest first.
     */
    public static List<String> history() {
        synchronized (history) {
            return new ArrayList<>(history);
        }
    }
}
