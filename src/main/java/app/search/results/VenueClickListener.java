package app.search.results;

import android.view.View;

import com.selbero.azimov.model.Venue;

/***
 * Listener for venue pages.
 */
/* package */class VenueClickListener implements View.OnClickListener {

    final VenueSearchFragment outer;

    /**
     * Create this new object.
     *
     * @param outer the outer object.
     */
    VenueClickListener(final VenueSearchFragment outer) {
        this.outer = outer;
    }

    /**
     * Views with a null tag are ignored. Otherwise a load of the venue is scheduled and it is
     * reported to the fragment for analytics.
     */
    @Override
    public void onClick(final View v) {
        Long id = (Long) v.getTag();
        if (id != null) {
            final Venue venue = new Venue(id);
            venue.scheduleLoad();
            outer.onResultSelected(venue);
        }
    }
}
