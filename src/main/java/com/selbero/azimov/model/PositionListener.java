/*
 * Reports layout changes of an observed view as position events on the event bus. Each event
 * carries only the new top coordinate. Any exception raised while building or posting it is logged
 * as a debug message under the tracker's tag instead of being thrown.
 */
package com.selbero.azimov.model;

import com.selbero.azimov.event.PositionChangedEvent;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.view.ObservableView;

class PositionListener implements ObservableView.LayoutChangeListener {

    final PositionTracker owner;

    PositionListener(PositionTracker owner) {
        this.owner = owner;
    }

    /**
     * Posts the new top position of the view to the event bus.
     */
    @Override
    public void onLayoutChanged(ObservableView v, int left, int top, int right, int bottom) {
        try {
            PositionChangedEvent event = new PositionChangedEvent(
                    top
            );
            EventBus.post(event);
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            Logger.debug(PositionTracker.TAG, e.getMessage());
        }
    }
}
