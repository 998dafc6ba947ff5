package com.selbero.azimov.events;

import com.selbero.azimov.task.CompletionHandler;

/**
 * Asks the current activity to log the attendee in (or let them skip); the pending action, if
 * any, runs once that is done.
 */
public class LoginEvent implements CompletionHandler {
    private final Runnable pendingAction;

    public LoginEvent() {
        this(null);
    }

    public LoginEvent(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }

    @Override
    public void complete() {
        if (pendingAction != null) {
            pendingAction.run();
        }
    }
}
