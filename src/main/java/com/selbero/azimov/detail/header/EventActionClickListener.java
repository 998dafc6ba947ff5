/*
 * Click listener that reads the serial stored in the clicked view's tags and hands it to
 * ViewActions.openSerial.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.ViewActions;

class EventActionClickListener implements View.OnClickListener {
    final AttendeeHeaderLoader loader;

    EventActionClickListener(AttendeeHeaderLoader attendeeHeaderLoader) {
        this.loader = attendeeHeaderLoader;
    }

    @Override
    public void onClick(View view) {
        ViewActions.openSerial(ViewTags.getSerial(view));
    }
}
