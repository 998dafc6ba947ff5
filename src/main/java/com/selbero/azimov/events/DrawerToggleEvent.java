package com.selbero.azimov.events;

/**
 * Asks the screen's drawer on the given side (a Gravity) to open, close or toggle. When the
 * third flag (animated) is set, the drawer presenter then locks that drawer closed; otherwise it
 * unlocks it.
 */
public class DrawerToggleEvent {
    public enum Action {
        open,
        close,
        toggle
    }

    public final int gravity;
    public final Action action;
    public final boolean animated;

    public DrawerToggleEvent(int gravity, Action action) {
        this(gravity, action, false);
    }

    public DrawerToggleEvent(int gravity, Action action, boolean animated) {
        this.gravity = gravity;
        this.action = action;
        this.animated = animated;
    }
}
