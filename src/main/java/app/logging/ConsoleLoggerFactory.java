package app.logging;

import java.util.HashMap;
import java.util.Map;

public class ConsoleLoggerFactory implements i.d.a_2 {
	public ConsoleLoggerFactory() {
	}

	private final Map<String, ConsoleLogger> loggers = new HashMap<String, ConsoleLogger>();

	@Override
	public ConsoleLogger a(String name) {
		// Lookup and insert share one lock, so each name maps to a single logger, which is never
		// removed.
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
