package com.selbero.azimov.adapters;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * An event list whose rows' taps go to the listener.
 */
public class ClickAdapter extends ViewTags {

    public ClickAdapter(FragmentActivity activity, View.OnClickListener listener) {
        super(activity, null, listener, "");
    }
}
