package com.selbero.azimov.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler in ScheduleFilterFragment that applies filters on release, but only after the
 * range changed during this gesture.
 */
class MessageTouchListener implements View.OnTouchListener {
    MessageTouchListener(ScheduleFilterFragment host) {
        this.host = host;
    }

    final ScheduleFilterFragment host;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow the parent to intercept touch events.
                host.filtersReady = false;
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        // Handle ListView touch events.
        v.onTouchEvent(event);

        // on release reload the filters
        if (action == MotionEvent.ACTION_UP) {
            if (host.filtersReady) {
                host.applyFilters();
            }
        }


        // Always consumes the event; the view already got it through onTouchEvent.
        return true;
    }
}
