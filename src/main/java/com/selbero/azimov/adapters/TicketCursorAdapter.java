/*
 * Binds ticket rows from a cursor with date, venue, price, ticket_url and _id columns into a
 * three-line layout with a ticket icon. Each bound row gets its own TicketClickListener, which
 * reads the activity and detailScreen fields to open the ticket and report it.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.util.DateUtils2;

import java.util.Date;

public class TicketCursorAdapter extends BaseCursorAdapter {
    final DataObject detailScreen;
    FragmentActivity activity;
    private String filterText;

    public TicketCursorAdapter(FragmentActivity activity, DataObject detailScreen) {
        // Starts without a cursor or a shared click listener; clicks come only from the per-row
        // listeners.
        super(activity, null, null);
        this.activity = activity;
        this.detailScreen = detailScreen;
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_3lines;
    }

    @Override
    public void bindRow(View view, Context context, Cursor cursor) {
        super.bindRow(view, context, cursor);
        highlightMatch(context, view, cursor, this.filterText);
        TextView tvTitle = (TextView) view.findViewById(IdResources.title);
        Date date = DateUtils2.parseDate(cursor.getString(cursor.getColumnIndex("date")));
        // The date column is parsed and reformatted with the app's date pattern for the title.
        tvTitle.setText(DateUtils2.getFormat(context, DateUtils2.getDatePattern()).format(date));
        TextView venue = (TextView) view.findViewById(IdResources.subtitle);
        venue.setText(cursor.getString(cursor.getColumnIndex("venue")));
        TextView tvSubtitle2 = (TextView) view.findViewById(IdResources.subtitle2);
        tvSubtitle2.setVisibility(View.VISIBLE);
        tvSubtitle2.setText(cursor.getString(cursor.getColumnIndex("price")));
        ImageView imageView = (ImageView) view.findViewById(IdResources.thumbnail);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(DrawableIds.ticket_icon);
        // The URL and _id are captured at bind time because the same cursor is moved to each row
        // in turn.
        view.setOnClickListener(new TicketClickListener(this, cursor.getString(cursor.getColumnIndex("ticket_url")), cursor));
    }
}
