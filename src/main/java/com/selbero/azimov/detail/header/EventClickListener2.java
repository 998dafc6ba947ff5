/*
 * Click listener that builds an EventItem2 for the serial tagged on the clicked view and schedules
 * that item's load.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;

class EventClickListener2 implements View.OnClickListener {
    final TextSection section;

    EventClickListener2(TextSection textSection) {
        this.section = textSection;
    }

    @Override
    public void onClick(View view) {
        final long serial = ViewTags.getSerial(view);
        new EventItem2(serial).scheduleLoad();
    }
}
