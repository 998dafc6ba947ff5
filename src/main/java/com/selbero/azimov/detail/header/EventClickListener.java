/*
 * Handles taps on event rows: for event sections, or index sections when the config flag allows
 * fallthrough to venue, the view's tag is read as a venue serial and either posted through
 * ReplaceInfoUtil or answered with an unavailable snackbar; any other section opens the data
 * attached to the view.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import app.strings.AppConfig2;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.ViewActions;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

class EventClickListener implements View.OnClickListener {
    final EventListSection presenter;

    EventClickListener(EventListSection presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (presenter.isSectionType(ResultType.EVENT)
                || (presenter.isSectionType(ResultType.INDEX) && AppConfig2
                .indexScheduleSectionFallthroughToVenue())) {

            // Stays -1 unless the tag is a positive Long or Integer; a zero, negative or
            // other-typed tag keeps -1, and the Venue's hasSerial check then decides whether the
            // snackbar is shown.
            long serial = -1;

            final Object object = view.getTag();

            if (object instanceof Long && (long) object > 0) {
                serial = (long) object;
            } else if (object instanceof Integer && (int) object > 0) {
                serial = (int) object;
            }

            final Venue venue = new Venue(serial);

            if (!venue.hasSerial()) {
                final SnackbarBuilder alert = FeedbackFactory.createSnackbar(view);
                alert.setTextRes(StringRes.event_detail_time_place_alert_venue_unavailable);
                alert.show();
            } else {
                ReplaceInfoUtil.post(venue);
            }
        } else {
            ViewActions.open(ViewTags.getData(view));
        }
    }
}
