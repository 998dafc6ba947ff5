package app.core.search.api;

import app.map.region.MapRegion;

/**
 * A deep map that can show a map region in place of the Google map.
 */
public interface SearchHandler {

    /** Whether this deep map shows the region. */
    boolean canHandle(MapRegion region);

    /** The fragment that shows the region. */
    androidx.fragment.app.Fragment createFragment(MapRegion region);
}
