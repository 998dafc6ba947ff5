package app.search.results;

import com.selbero.azimov.interfaces.ScreenHost2;

/***
 * Interface for all search page classes.
 */
public interface SearchPage extends ScreenHost2 {

    /**
     * Mark whether the initial search of the page was already done.
     *
     * @param state true if the initial search was done.
     */
    void setInitialSearchDone(boolean state);

    /**
     * Perform a search.
     *
     * @param query the query string.
     */
    void search(String query);

}
