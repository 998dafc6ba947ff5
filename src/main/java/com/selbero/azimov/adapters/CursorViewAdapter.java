package com.selbero.azimov.adapters;

import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * An event list over the cursor, compared with the filter column.
 */
public class CursorViewAdapter extends ViewTags {

    public CursorViewAdapter(FragmentActivity activity, Cursor cursor, View.OnClickListener listener, String filter) {
        super(activity, cursor, listener, filter);
    }
}
