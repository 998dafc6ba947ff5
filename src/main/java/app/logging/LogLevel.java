package app.logging;

/**
 * Log levels sorted by priority
 *
 */
public enum LogLevel {
	/**
	 * Numbers rise with severity and match android.util.Log priorities.
	 */
	TRACE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

	private LogLevel(int level) {
		this.level = level;
	}

	public int valueOf() {
		return level;
	}

	private int level;

}
