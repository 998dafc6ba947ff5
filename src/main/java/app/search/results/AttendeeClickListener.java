/*
 * Handles a tap on an attendee result row. The row's Long tag is taken as the attendee id, a Nav
 * built from that attendee is posted through ReplaceInfoUtil, and the owning fragment is told so
 * it can record the selection.
 */
package app.search.results;

import android.view.View;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.ReplaceInfoUtil;

/***
 * Listener for Attendees.
 */
/* package */class AttendeeClickListener implements View.OnClickListener {

    final AttendeeSearchFragment outer;

    /**
     * Create this new object.
     *
     * @param outer the outer object.
     */
    AttendeeClickListener(final AttendeeSearchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(final View v) {
        Long id = (Long) v.getTag();
        // A row whose tag is null is ignored.
        if (id != null) {
            final Attendee attendee = new Attendee(id);
            ReplaceInfoUtil.post(new com.selbero.azimov.favorite2.Nav(attendee));
            outer.onResultSelected(attendee);
        }
    }
}
