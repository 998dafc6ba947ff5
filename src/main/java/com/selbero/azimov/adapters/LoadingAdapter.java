package com.selbero.azimov.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

/**
 * A one-row list section shown while a list loads: the placeholder view given, or a progress
 * spinner. hide() removes the row once the data is there.
 */
public class LoadingAdapter extends BaseAdapter {
    private final Context context;
    private View placeholderView;
    private boolean shown = true;

    public LoadingAdapter(Context context) {
        this.context = context;
    }

    public void setPlaceholderView(View view) {
        this.placeholderView = view;
        notifyDataSetChanged();
    }

    public void show() {
        if (!shown) {
            shown = true;
            notifyDataSetChanged();
        }
    }

    public void hide() {
        if (shown) {
            shown = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return shown ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (placeholderView == null) {
            placeholderView = new ProgressBar(context);
        }
        return placeholderView;
    }
}
