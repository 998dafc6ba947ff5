/*
 * Picks the logger factory once, while the INSTANCE field is initialised: the Android factory, or
 * the console factory if creating it or the Log.i call throws an Exception.
 */
package app.logging;

import android.util.Log;

public class LoggerBinder implements org.slf4j.spi.LoggerFactoryBinder {

	private LoggerBinder() {
		// instantiate the android logger factory
		try {
			loggerFactory = new AndroidLoggerFactory();
			loggerFactoryClassName = AndroidLoggerFactory.class.getName();
			Log.i("-----", "Using android logger factory");
		} catch (Exception e) {
			// fall back to the console if the android logger can't be used
			loggerFactory = new ConsoleLoggerFactory();
			loggerFactoryClassName = ConsoleLoggerFactory.class.getName();
			System.out.println("Using console logger factory");
		}
	}

	private static final LoggerBinder INSTANCE = new LoggerBinder();
	public static String apiVersion  = "1.7.5";
	private org.slf4j.ILoggerFactory loggerFactory;
	/**
	 * This field has no initialiser, so the value the constructor wrote during the earlier
	 * INSTANCE initialisation is not overwritten.
	 */
	private static String loggerFactoryClassName;

	public static final LoggerBinder getSingleton() {
		return INSTANCE;
	}

	public org.slf4j.ILoggerFactory getLoggerFactory() {
		return loggerFactory;
	}

	public String getLoggerFactoryClassStr() {
		return loggerFactoryClassName;
	}

}
