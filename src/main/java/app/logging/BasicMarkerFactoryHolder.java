package app.logging;

public class BasicMarkerFactoryHolder {
	public final static BasicMarkerFactoryHolder INSTANCE = new BasicMarkerFactoryHolder();
	private BasicMarkerFactoryHolder() {
	}

	/**
	 * Returns a new factory on every call; nothing is cached.
	 */
	public i.d.d.b_2 getMarkerFactory() {
		return new i.d.b.f_2();
	}
}
