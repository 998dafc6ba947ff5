/*
 * Binds each venue row through bindRow, tags it with the first id column present, and fills its
 * title, subtitle and thumbnail from whichever of the plain or "venue."-prefixed columns the
 * cursor has. Overriding bindView replaces the event binding of ViewTags, so no headers, favourite
 * star or ticket are bound here.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.RowViewHolder;

/**
 * The venues of a detail page's section: name, subtitle and picture of each; the row is tagged
 * with the venue's id.
 */
public class VenueAdapter extends ViewTags {

    public VenueAdapter(FragmentActivity activity, View.OnClickListener listener) {
        super(activity, null, listener, "");
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_2lines;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindRow(view, context, cursor);
        RowViewHolder holder = viewHolder(view);
        // The id column is "_id" if present, then "venue._id", then "serial"; if none exists,
        // column 0 is read as the id.
        bindTag(view, cursor.getLong(column(cursor, "_id", "venue._id", "serial")));
        setText((TextView) holder.findView(IdResources.title), text(cursor, "name", "venue.name"));
        setText((TextView) holder.findView(IdResources.subtitle), text(cursor, "subtitle", "venue.subtitle"));
        View image = holder.findView(IdResources.thumbnail);
        if (image instanceof ImageView) {
            loadThumbnail((ImageView) image, text(cursor, "picture_url", "venue.picture_url"),
                    ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.VENUE));
        }
    }

    /**
     * Returns the first of the names that the cursor has, in the order given. With none, it falls
     * back to 0, the first column, rather than -1.
     */
    private static int column(Cursor cursor, String... names) {
        for (String name : names) {
            int column = cursor.getColumnIndex(name);
            if (column >= 0) {
                return column;
            }
        }
        return 0;
    }

    private static String text(Cursor cursor, String... names) {
        for (String name : names) {
            int column = cursor.getColumnIndex(name);
            if (column >= 0) {
                return cursor.getString(column);
            }
        }
        // When no column matches, the text is null rather than an error.
        return null;
    }
}
