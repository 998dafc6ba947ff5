package com.selbero.azimov.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A one-row list section shown while a list loads: the placeholder view given, or a progress
 * spinner. hide() removes the row once the data is there.
 */
public class LoadingAdapter extends OneRowAdapter {
    private final Context context;
    private View placeholderView;

    public LoadingAdapter(Context context) {
        this.context = context;
    }

    public void setPlaceholderView(View view) {
        this.placeholderView = view;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (placeholderView == null) {
            placeholderView = new ProgressBar(context);
        }
        return placeholderView;
    }
}
