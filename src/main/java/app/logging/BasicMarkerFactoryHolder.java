/*
 * Eager singleton whose getMarkerFactory builds a new slf4j BasicMarkerFactory on every call.
 */
package app.logging;

public class BasicMarkerFactoryHolder {
	public final static BasicMarkerFactoryHolder INSTANCE = new BasicMarkerFactoryHolder();
	private BasicMarkerFactoryHolder() {
	}

	public org.slf4j.IMarkerFactory getMarkerFactory() {
		return new org.slf4j.helpers.BasicMarkerFactory();
	}
}
