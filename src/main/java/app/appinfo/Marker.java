package app.appinfo;

/**
 * Marker interface.
 */
public interface Marker {

}
