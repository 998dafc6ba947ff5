/*
 * Hands out one ConsoleLogger per name, creating it on first request and caching it in a map; the
 * synchronized block keeps concurrent lookups from creating two loggers for one name.
 */
package app.logging;

import java.util.HashMap;
import java.util.Map;

public class ConsoleLoggerFactory implements org.slf4j.ILoggerFactory {
	public ConsoleLoggerFactory() {
	}

	private final Map<String, ConsoleLogger> loggers = new HashMap<String, ConsoleLogger>();

	@Override
	public ConsoleLogger getLogger(String name) {
		synchronized (this) {
			ConsoleLogger logger = loggers.get(name);
			if (logger == null) {
				logger = new ConsoleLogger(name);
				loggers.put(name, logger);
			}
			return logger;
		}
	}
}
