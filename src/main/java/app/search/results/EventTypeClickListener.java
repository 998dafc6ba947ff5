package app.search.results;

import android.view.View;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;

/***
 * Listener for event types.
 */
/* package */class EventTypeClickListener implements View.OnClickListener {

    final EventTypeSearchFragment outer;

    /**
     * Create this new object.
     *
     * @param outer the outer object.
     */
    EventTypeClickListener(final EventTypeSearchFragment outer) {
        this.outer = outer;
    }

    /**
     * Views with a null tag are ignored. Otherwise a load of the Entity is scheduled and it is
     * reported to the fragment for analytics.
     */
    @Override
    public void onClick(final View v) {
        Long id = (Long) v.getTag();
        if (id != null) {
            final DataObject entity = new Entity(id);
            entity.scheduleLoad();
            outer.onResultSelected(entity);
        }
    }
}
