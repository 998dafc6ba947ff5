package app.search.results;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;

/***
 * Listener for the event pages.
 */
/* package */class EventClickListener implements View.OnClickListener {

    final EventSearchFragment outer;

    /**
     * Create a new object.
     *
     * @param outer the outer object.
     */
    EventClickListener(final EventSearchFragment outer) {
        this.outer = outer;
    }

    /**
     * An id of -1 means no item. Otherwise a load of the event is scheduled and it is reported to
     * the fragment for analytics.
     */
    @Override
    public void onClick(final View v) {
        long id = ViewTags.getItemId(v);
        if (id != -1) {
            final EventItem2 event = new EventItem2(id);
            event.scheduleLoad();
            outer.onResultSelected(event);
        }
    }
}
