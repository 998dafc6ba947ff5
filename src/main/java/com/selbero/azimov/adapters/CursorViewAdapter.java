package com.selbero.azimov.adapters;

import android.database.Cursor;
import android.view.View;

import b.k.a.k_2;

/**
 * An event list over the cursor, compared with the filter column.
 */
public class CursorViewAdapter extends ViewTags {

    public CursorViewAdapter(k_2 activity, Cursor cursor, View.OnClickListener listener, String filter) {
        super(activity, cursor, listener, filter);
    }
}
