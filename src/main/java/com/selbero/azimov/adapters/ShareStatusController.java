package com.selbero.azimov.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A one-row list section that shows a status text (for example what a list shows when it is
 * empty). show() and hide() add and remove the row.
 */
public class ShareStatusController extends OneRowAdapter {
    private final String text;

    public ShareStatusController(String text) {
        this.text = text;
    }

    @Override
    public Object getItem(int position) {
        return text;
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
