/*
 * Shows a list of mixed DateItemView rows, each binding its own view through bindView, with the
 * view type chosen by class so recycled views only go to rows of the same kind.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selbero.azimov.interfaces.DateItemView;
import com.selbero.azimov.favorite2.CursorEventItem;
import com.selbero.azimov.favorite2.DateHeaderItem;
import com.selbero.azimov.favorite2.EventRow;

import java.util.List;

public class MixedItemAdapter extends ArrayAdapter<DateItemView> {
    public MixedItemAdapter(Context context, int layoutResourceId, List<DateItemView> objects) {
        super(context, layoutResourceId, objects);
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type from getItemViewType to be below this count; only 0 to 3 are
        // returned.
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof DateHeaderItem) {
            return 3;
        }
        if (getItem(position) instanceof CursorEventItem) {
            return 1;
        }
        // Any other item class shares type 0.
        return getItem(position) instanceof EventRow ? 2 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).bindView(convertView);
    }
}
