/*
 * Lazily created singleton holding one static level, WARN by default, that every isXxxEnabled
 * check compares against.
 */
package app.logging;

/**
 * Configuration for our classes
 * Singleton pattern (use getInstance).
 */
public class LoggerConfig {
	private static LoggerConfig instance;

	private static LogLevel level = LogLevel.WARN;

	/**
	 * Singleton method for retrieving Configuration
	 *
	 * @return instance
	 */
	public static LoggerConfig getInstance() {
		if (instance == null) {
			instance = new LoggerConfig();
		}
		return instance;
	}

	public boolean isDebugEnabled() {
		// A level is on when the configured number is at most its own: with WARN (5), info (4) is
		// off and error (6) is on.
		return level.valueOf() <= LogLevel.DEBUG.valueOf();
	}

	public boolean isErrorEnabled() {
		return level.valueOf() <= LogLevel.ERROR.valueOf();
	}


	public boolean isInfoEnabled() {
		return level.valueOf() <= LogLevel.INFO.valueOf();
	}

	public boolean isTraceEnabled() {
		return level.valueOf() <= LogLevel.TRACE.valueOf();
	}

	public boolean isWarnEnabled() {
		return level.valueOf() <= LogLevel.WARN.valueOf();
	}

}
