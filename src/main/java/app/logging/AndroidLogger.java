/*
 * Sends each log call to android.util.Log and then to LogRecorder.record, gated by the level
 * checks of the shared LoggerConfig. Every overload follows the same path: check the level, build
 * the message with a padded thread-name prefix, write it to Log under the tag, then pass the level
 * label, logger name, message and any Throwable argument to the recorder. Formatted overloads
 * build their message through MessageFormatter. A Throwable argument is found by its position, and
 * its stack trace is also printed to standard error. Thread prefixes are cached per thread name in
 * a map guarded by the synchronized threadPrefix.
 */
package app.logging;

import android.util.Log;

import core.diagnostics.history.recording.LogRecorder;
import i.d.b.b_2;

import java.util.HashMap;
import java.util.Map;

public class AndroidLogger extends b_2 {

	protected String tag;

	/**
	 * The tag is "G." followed by the simple name of the logger
	 * @param name name of the logger
	 */
	AndroidLogger(String name) {
		this.a = name;
		// lastIndexOf gives -1 for a name without dots, which takes the else branch;
		// "app.net.Client" and "Client" both give "G.Client".
		int pos = name.lastIndexOf('.');
		if (pos >= 0) {
			tag = "G." + name.substring(pos + 1);
		} else {
			tag = "G." + name;
		}
		// Every level check below delegates to this shared instance.
		config = LoggerConfig.getInstance();
	}

	protected LoggerConfig config;

	@Override
	public boolean isTraceEnabled() {
		return config.isTraceEnabled();
	}

	@Override
	public void b(String format, Object arg) {
		if (isTraceEnabled()) {
			Log.v(tag, formatMessage(format, arg, null));
			// The message is formatted a second time for the recorder, so it also carries the
			// thread prefix. The Throwable slot is filled only when arg itself is a Throwable;
			// otherwise it is null.
			LogRecorder.record("TRACE", this.a, formatMessage(format, arg, null), printAndReturnThrowable(arg));
		}
	}

	@Override
	public void c(String msg) {
		if (isTraceEnabled()) {
			Log.v(tag, threadPrefix() + msg);
			// Plain-message overloads give the recorder msg without the thread prefix that Log
			// receives.
			LogRecorder.record("TRACE", this.a, msg);
		}
	}

	@Override
	public void a(String format, Object arg1, Object arg2) {
		if (isDebugEnabled()) {
			Log.d(tag, formatMessage(format, arg1, arg2));
			// Only arg2, the last argument, is checked for a Throwable; a Throwable passed as arg1
			// is only formatted through toString.
			LogRecorder.record("DEBUG", this.a, formatMessage(format, arg1, arg2), printAndReturnThrowable(arg2));
		}
	}

	private String formatMessage(String s, Object arg1, Object arg2) {
		return threadPrefix() + MessageFormatter.format(s, arg1, arg2);
	}

	@Override
	public void d(String format, Object[] args) {
		if (isTraceEnabled()) {
			Log.v(tag, formatWithThreadArgs(format, args));
			// extractThrowable looks only at the last array element, so a Throwable must come last
			// to reach the recorder.
			LogRecorder.record("TRACE", this.a, formatWithThreadArgs(format, args), extractThrowable(args));
		}
	}

	private String formatWithThreadArgs(String s, Object[] args) {
		return threadPrefix() + MessageFormatter.format(s, args);
	}

	@Override
	public boolean isDebugEnabled() {
		return config.isDebugEnabled();
	}

	@Override
	public void b(String msg) {
		if (isDebugEnabled()) {
			Log.d(tag, threadPrefix() + msg);
			LogRecorder.record("DEBUG", this.a, msg);
		}
	}

	@Override
	public void c(String format, Object arg) {
		if (isDebugEnabled()) {
			Log.d(tag, formatMessage(format, arg, null));
			LogRecorder.record("DEBUG", this.a, formatMessage(format, arg, null), printAndReturnThrowable(arg));
		}
	}

	@Override
	public void c(String format, Object[] args) {
		if (isDebugEnabled()) {
			Log.d(tag, formatWithThreadArgs(format, args));
			LogRecorder.record("DEBUG", this.a, formatWithThreadArgs(format, args), extractThrowable(args));
		}
	}

	public boolean isInfoEnabled() {
		return config.isInfoEnabled();
	}

	@Override
	public void e(String format, Object[] args) {
		if (isInfoEnabled()) {
			Log.i(tag, formatWithThreadArgs(format, args));
			LogRecorder.record("INFO", this.a, formatWithThreadArgs(format, args), extractThrowable(args));
		}
	}

	@Override
	public void a(String msg) {
		if (isWarnEnabled()) {
			Log.w(tag, threadPrefix() + msg);
			LogRecorder.record("WARN", this.a, msg);
		}
	}

	public boolean isWarnEnabled() {
		return config.isWarnEnabled();
	}

	@Override
	public void a(String format, Object arg) {
		if (isWarnEnabled()) {
			Log.w(tag, formatMessage(format, arg, null));
			LogRecorder.record("WARN", this.a, formatMessage(format, arg, null), printAndReturnThrowable(arg));
		}
	}

	@Override
	public void b(String format, Object arg1, Object arg2) {
		if (isWarnEnabled()) {
			Log.w(tag, formatMessage(format, arg1, arg2));
			LogRecorder.record("WARN", this.a, formatMessage(format, arg1, arg2), printAndReturnThrowable(arg2));
		}
	}

	@Override
	public void a(String format, Object[] args) {
		if (isWarnEnabled()) {
			Log.w(tag, formatWithThreadArgs(format, args));
			LogRecorder.record("WARN", this.a, formatWithThreadArgs(format, args), extractThrowable(args));
		}
	}


	@Override
	public void b(String msg, Throwable t) {
		if (isWarnEnabled()) {
			Log.w(tag, threadPrefix() + msg, t);
			// Called for its side effect of printing t's stack trace; nothing is printed when t is
			// null, since null fails instanceof.
			printAndReturnThrowable(t);
			LogRecorder.record("WARN", this.a, msg, t);
		}
	}

	@Override
	public void c(String msg, Throwable t) {
		if (isDebugEnabled()) {
			Log.d(tag, threadPrefix() + msg, t);
			printAndReturnThrowable(t);
			LogRecorder.record("DEBUG", this.a, msg, t);
		}
	}

	public boolean isErrorEnabled() {
		return config.isErrorEnabled();
	}

	@Override
	public void c(String format, Object arg1, Object arg2) {
		if (isErrorEnabled()) {
			Log.e(tag, formatMessage(format, arg1, arg2));
			LogRecorder.record("ERROR", this.a, formatMessage(format, arg1, arg2), printAndReturnThrowable(arg2));
		}
	}

	@Override
	public void b(String format, Object[] args) {
		if (isErrorEnabled()) {
			Log.e(tag, formatWithThreadArgs(format, args));
			LogRecorder.record("ERROR", this.a, formatWithThreadArgs(format, args), extractThrowable(args));
		}
	}

	@Override
	public void a(String msg, Throwable t) {
		if (isErrorEnabled()) {
			Log.e(tag, msg, t);
			printAndReturnThrowable(t);
			LogRecorder.record("ERROR", this.a, msg, t);
		}
	}

	@Override
	public void d(String format, Object arg) {
		if (isErrorEnabled()) {
			Log.e(tag, formatMessage(format, arg, null));
			LogRecorder.record("ERROR", this.a, formatMessage(format, arg, null), printAndReturnThrowable(arg));
		}
	}


	/**
	 * Keyed by thread name; read and written only inside the synchronized threadPrefix, so threads
	 * do not race on the HashMap.
	 */
	Map<String,String> threadPrefixes = new HashMap<String,String>();
	long lastCacheReset;
	private synchronized String threadPrefix() {
		String threadName = Thread.currentThread().getName();
		String prefix = threadPrefixes.get(threadName);
		if (prefix == null) {
			// clean the cache once in a while to avoid memory leaks
			if (lastCacheReset < System.currentTimeMillis() - 3600 * 1000) {
				threadPrefixes.clear();
				lastCacheReset = System.currentTimeMillis();
			}
			// Padding with 50 spaces before cutting to 25 characters gives a fixed width for any
			// name: "main" becomes "[main" plus 20 spaces plus "] ", 27 characters, and names over
			// 24 characters are cut.
			prefix = "[" + threadName + "                                                  ";
			prefix = prefix.substring(0, 25);
			prefix += "] ";
			threadPrefixes.put(threadName, prefix);
		}
		return prefix;
	}

	private Throwable extractThrowable(Object[] args) {
		// A null or empty array yields null before any indexing.
		if (args == null) {
			return null;
		}
		if (args.length < 1) {
			return null;
		}
		Object lastEntry = args[args.length - 1];
		return printAndReturnThrowable(lastEntry);
	}

	private Throwable printAndReturnThrowable(Object o) {
		// Returns the argument as a Throwable after printing its stack trace to standard error, or
		// null for null and non-Throwable values.
		if (o instanceof Throwable) {
			Throwable t = (Throwable) o;
			t.printStackTrace();
			return t;
		}
		return null;
	}
}
