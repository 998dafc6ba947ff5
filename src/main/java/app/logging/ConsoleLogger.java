/*
 * Writes log lines to System.out and is the factory choice LoggerBinder falls back to, using the
 * same MessageFormatter for formatted overloads. It does not consult LoggerConfig: the trace and
 * debug checks return false and most of their overloads are empty, while the info, warn and error
 * overloads print on every call. Each line is built by printLine from the date, level label,
 * logger name and a cached, fixed-width thread name. printLineWithThrowable adds the stack trace
 * on standard error.
 */
package app.logging;

import i.d.b.b_2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Console logger
 *
 */
public class ConsoleLogger extends b_2 {

	protected String tag;

	/**
	 * The tag is "Q." followed by the simple name of the logger
	 *
	 * @param name name of the logger
	 */
	ConsoleLogger(String name) {
		this.a = name;
		int pos = name.lastIndexOf('.');
		if (pos >= 0) {
			tag = "Q." + name.substring(pos + 1);
		} else {
			tag = "Q." + name;
		}
	}

	@Override
	public boolean isTraceEnabled() {
		return false;
	}

	@Override
	public void b(String format, Object arg) {
	}

	@Override
	public void c(String msg) {
	}

	@Override
	public void a(String format, Object arg1, Object arg2) {
	}

	@Override
	public void d(String format, Object[] args) {
	}

	/**
	 * Unlike AndroidLogger, formatted messages here carry no thread prefix; printLine adds the
	 * thread name as its own column instead.
	 */
	private String formatArgs(String s, Object[] args) {
		return MessageFormatter.format(s, args);
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void b(String msg) {
		printLine("DEBUG", this.a, msg);
	}

	@Override
	public void c(String format, Object arg) {
	}

	@Override
	public void c(String format, Object[] args) {
	}

	@Override
	public void e(String format, Object[] args) {
		printLine("INFO", this.a, formatArgs(format, args));
	}

	@Override
	public void a(String msg) {
		printLine("WARN", this.a, msg);
	}

	@Override
	public void a(String format, Object arg) {
		printLine("WARN", this.a, formatMessage(format, arg, null));
	}

	@Override
	public void b(String format, Object arg1, Object arg2) {
		printLine("WARN", this.a, formatMessage(format, arg1, arg2));
	}

	@Override
	public void a(String format, Object[] args) {
		printLine("WARN", this.a, formatArgs(format, args));
	}


	@Override
	public void c(String msg, Throwable t) {
	}

	@Override
	public void b(String msg, Throwable t) {
		printLineWithThrowable("WARN", this.a, msg, t);
	}

	@Override
	public void c(String format, Object arg1, Object arg2) {
		printLine("ERROR", this.a, formatMessage(format, arg1, arg2));
	}

	@Override
	public void b(String format, Object[] args) {
		printLine("ERROR", this.a, formatArgs(format, args));
	}

	@Override
	public void a(String msg, Throwable t) {
		printLineWithThrowable("ERROR", this.a, msg, t);
	}

	@Override
	public void d(String format, Object arg) {
		printLine("ERROR", this.a, formatMessage(format, arg, null));
	}

	public void printLineWithThrowable(String level, String loggerName,
									   String formattedMessage, Throwable throwable) {
		// The line is printed first, then the stack trace; a null throwable prints only the line.
		printLine(level, loggerName, formattedMessage);
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}

	public void printLine(String level, String loggerName, String formattedMessage) {
		String date = new Date().toString();
		// The level is right-aligned in 5 characters, so "INFO" prints as " INFO". The logger name
		// is left-aligned in at least 35 characters, and longer names are not cut. The thread name
		// fills 20 characters.
		String result = String.format("%s:  %5s %-35s [%-20s]   ", date, level,
				loggerName, threadPrefix());
		System.out.print(result);
		System.out.println(formattedMessage);
	}

	private String formatMessage(String s, Object arg1, Object arg2) {
		return MessageFormatter.format(s, arg1, arg2);
	}

	Map<String, String> threadPrefixes = new HashMap<String, String>();
	long lastCacheReset;

	/**
	 * The thread name is padded with 50 spaces and cut to 20 characters, then cached by name; the
	 * cache is cleared on a miss at most once an hour.
	 */
	private synchronized String threadPrefix() {
		String threadName = Thread.currentThread().getName();
		String prefix = threadPrefixes.get(threadName);
		if (prefix == null) {
			// clean the cache once in a while to avoid memory leaks
			if (lastCacheReset < System.currentTimeMillis() - 3600 * 1000) {
				threadPrefixes.clear();
				lastCacheReset = System.currentTimeMillis();
			}
			prefix = threadName
					+ "                                                  ";
			prefix = prefix.substring(0, 20);
			threadPrefixes.put(threadName, prefix);
		}
		return prefix;
	}
}
