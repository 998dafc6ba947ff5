package com.selbero.azimov.events;

/**
 * Asks the screen that holds the activity to show a dialog fragment under a tag.
 */
public class BarcodeViewerEvent {

    public final b.k.a.d_2 fragment;
    public final String tag;

    public BarcodeViewerEvent(b.k.a.d_2 fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }
}
