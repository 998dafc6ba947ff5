package com.selbero.azimov.events;

/**
 * Asks the screen that holds the activity to show a dialog fragment under a tag.
 */
public class BarcodeViewerEvent {

    public final androidx.fragment.app.DialogFragment fragment;
    public final String tag;

    public BarcodeViewerEvent(androidx.fragment.app.DialogFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }
}
