/*
 * Renders each reminder option as a row whose checkmark shows the host picker's state: the
 * apply-all mark for the saved value, a regular mark for a different selected value, and nothing
 * otherwise. Rows map by position into host.reminderValues, and each row gets a TabClickListener
 * for its position.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;

class CheckmarkAdapter extends ArrayAdapter<String> {

    final ReminderPickerFragment host;

    CheckmarkAdapter(ReminderPickerFragment picker, Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.host = picker;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);

        // add checkmark
        final ImageView checkmark = (ImageView) view.findViewById(IdResources.checkmark);
        // Alpha is reset on every bind because a reused row may still carry the faded value from
        // an earlier bind.
        checkmark.setAlpha(255);

        // The saved value is tested first, so when selected equals saved only the apply-all mark
        // shows, at full alpha.
        if (host.reminderValues[position] == host.savedReminder) {
            checkmark.setVisibility(View.VISIBLE);
            checkmark.setImageResource(DrawableIds.checkmark_applyall);

            // check transparency
            if (host.selectedReminder != host.savedReminder) {
                checkmark.setAlpha(40);
            }

        } else if (host.reminderValues[position] == host.selectedReminder) {
            checkmark.setVisibility(View.VISIBLE);
            checkmark.setImageResource(DrawableIds.checkmark_regular);

        } else {
            checkmark.setVisibility(View.INVISIBLE);
        }

        view.setOnClickListener(new TabClickListener(this, position));

        return view;
    }
}
