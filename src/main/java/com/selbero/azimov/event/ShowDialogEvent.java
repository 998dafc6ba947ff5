package com.selbero.azimov.event;

import b.k.a.d_2;

/**
 * Posted on the event bus to have the screen in front show a dialog under a tag
 */
public class ShowDialogEvent {

    public final d_2 dialog;
    public final String tag;

    public ShowDialogEvent(final d_2 dialog, final String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }
}
