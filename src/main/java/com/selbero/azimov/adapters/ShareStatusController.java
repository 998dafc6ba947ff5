package com.selbero.azimov.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * A one-row list section that shows a status text (for example what a list shows when it is
 * empty). show() and hide() add and remove the row.
 */
public class ShareStatusController extends BaseAdapter {
    private final String text;
    private boolean shown = true;

    public ShareStatusController(String text) {
        this.text = text;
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

    public boolean isShown() {
        return shown;
    }

    @Override
    public int getCount() {
        return shown ? 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return text;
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
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
