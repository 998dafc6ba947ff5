package com.selbero.azimov.adapters;

import android.widget.BaseAdapter;

/**
 * A list section of one row that is not clickable; show() and hide() add and remove the row.
 */
public abstract class OneRowAdapter extends BaseAdapter {
    private boolean shown = true;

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

    public boolean isShown() {
        return shown;
    }

    @Override
    public int getCount() {
        return shown ? 1 : 0;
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
}
