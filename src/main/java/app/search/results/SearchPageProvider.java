package app.search.results;

import com.selbero.azimov.favorite2.Nav;

/***
 * Interface for the creation of custom search pages. The pages should be fragments
 * for full compatibility.
 */

public interface SearchPageProvider {
    /***
     * Create the search fragment.
     *
     * @param nav the nav to use to create the search.
     * @return if a fragment was created it will be returned. if no fragment is created this call
     * should return null.
     */
    SearchPage createPage(Nav nav);
}
