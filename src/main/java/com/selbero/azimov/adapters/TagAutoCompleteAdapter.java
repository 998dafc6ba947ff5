/*
 * Backs an auto-complete field with tag names taken from column 0 of a cursor. readTag wraps each
 * name in a favorite2.Attendee used as a SelectableItem, and both bindView and getItem go through
 * it. newView inflates the row_auto_complete layout, whose txt_tag_name view shows the item's
 * name.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Attendee;
import com.selbero.azimov.interfaces.SelectableItem;

public class TagAutoCompleteAdapter extends CursorAdapter {


    public TagAutoCompleteAdapter(Context context, Cursor c) {
        super(context, c);
    }

    /**
     * Subclasses can override this to build a different item type from the same cursor row.
     */
    protected SelectableItem readTag(Cursor cursor) {
        String tagName = cursor.getString(0);
        return new Attendee(tagName);
    }
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        SelectableItem tagObject = readTag(cursor);

        ((TextView)view.findViewById(IdResources.txt_tag_name)).setText(tagObject.getName());
    }

    @Override
    public Object getItem(int position) {
        Cursor c = getCursor();
        // Moves the adapter's shared cursor, and the result of moveToPosition is not checked
        // before the row is read.
        c.moveToPosition(position);
        // A new tag item is built on each call, never cached.
        return readTag(c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The row is inflated against the parent for its layout parameters, but not attached to
        // it, since the list attaches it.
        return inflater.inflate(LayoutIds.row_auto_complete, parent, false);
    }
}
