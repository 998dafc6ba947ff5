/*
 * Maps a navigation entry to a new search result page. Only the /search_results path is handled,
 * and its search type code chooses which fragment to build. Any other path, an unlisted type code,
 * or an attendee type that fails its checks returns null.
 */
package app.search.results;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;

/***
 * Factory for creating search pages.
 */
public class SearchPageFactory implements SearchPageProvider {

    @Override
    public SearchPage createPage(Nav info) {

        if ("/search_results".equals(info.getPath())) {
            // The codes e, et, v and a select event, event type, venue and attendee pages.
            switch (info.getSearchType()) {
                case "e":
                    return new EventSearchFragment();
                case "et":
                    return new EventTypeSearchFragment();
                case "v":
                    return new VenueSearchFragment();
                case "a":
                    //  attendee search is only available when the attendee data is ready.
                    final AttendeeSync api = AttendeeSync.getInstance();
                    // Both checks must pass; if either fails, the break falls through to the null
                    // return.
                    if (api.isDbReady() && api.hasAttendeeList()) {
                        return new AttendeeSearchFragment();
                    }
                    break;
            }
        }

        return null;
    }
}
