package com.selbero.azimov.event;

import androidx.fragment.app.DialogFragment;

/**
 * Posted on the event bus to have the screen in front show a dialog under a tag
 */
public class ShowDialogEvent {

    public final DialogFragment dialog;
    public final String tag;

    public ShowDialogEvent(final DialogFragment dialog, final String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }
}
