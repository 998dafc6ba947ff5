/*
 * Hands out one AndroidLogger per name, creating it on first request and caching it in a map; the
 * synchronized block keeps concurrent lookups from creating two loggers for one name.
 */
package app.logging;

import java.util.HashMap;
import java.util.Map;

public class AndroidLoggerFactory implements org.slf4j.ILoggerFactory {
	public AndroidLoggerFactory() {
	}

	private final Map<String, AndroidLogger> loggers = new HashMap<String, AndroidLogger>();

	@Override
	public AndroidLogger getLogger(String name) {
		synchronized (this) {
			AndroidLogger logger = loggers.get(name);
			if (logger == null) {
				logger = new AndroidLogger(name);
				loggers.put(name, logger);
			}
			return logger;
		}
	}

}
