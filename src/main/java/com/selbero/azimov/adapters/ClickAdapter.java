package com.selbero.azimov.adapters;

import android.view.View;

import b.k.a.k_2;

/**
 * An event list whose rows' taps go to the listener.
 */
public class ClickAdapter extends ViewTags {

    public ClickAdapter(k_2 activity, View.OnClickListener listener) {
        super(activity, null, listener, "");
    }
}
