/*
 * Binds attendee rows from a cursor into a two-line row layout. The title is the joined first and
 * last name, the subtitle is built from the title and company columns, and the thumbnail is loaded
 * from an image URL with an attendee placeholder. Columns are read by fixed position, so the query
 * feeding it must supply id, first name, last name, image URL, title and company in that order.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.util.ImageUtils;

/**
 * Cursor adapter for displaying an attendee list.
 */
public class AttendeeCursorAdapter extends BaseCursorAdapter {

    /**
     * The fragment the adapter serves, kept alongside the activity taken from it at construction.
     */
    protected Fragment host;

    /**
     * host.getActivity() supplies both the base-class context and the activity field.
     */
    public AttendeeCursorAdapter(Fragment host) {
        super(host.getActivity(), null, null);
        FragmentActivity activity = host.getActivity();

        this.host = host;
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);


        // save some fields
        long id = cursor.getLong(0);

        String firstName = cursor.getString(1);
        String lastName = cursor.getString(2);
        String largeUrl = cursor.getString(3);
        String title = cursor.getString(4);
        String company = cursor.getString(5);

        // The raw title is overwritten here, so the subtitle shows only what
        // Lead.buildDiscoverQuery returns for the title and company.
        title = Lead.buildDiscoverQuery(title, company);

        // id for on-click
        bindId(view, id);

        // the separating space is only added after a non-empty first name
        String name = (TextUtils.isEmpty(firstName) ? "" : firstName + " ") + (TextUtils.isEmpty(lastName) ? "" : lastName);

        setText((TextView) view.findViewById(IdResources.title), name);
        setText((TextView) view.findViewById(IdResources.subtitle), title);

        ImageView thumbnailV = (ImageView) view.findViewById(IdResources.thumbnail);
        setVisible(thumbnailV, true);
        setThumbnail(thumbnailV, largeUrl, ImageUtils.placeholderFor(activity, ImageUtils.PlaceholderType.ATTENDEE));
    }

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.row_2lines;
    }
}
