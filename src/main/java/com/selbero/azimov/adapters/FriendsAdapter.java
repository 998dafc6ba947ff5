package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.roles.sync.FacebookCallback;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageUtils;

/**
 * The friends found on the social network. The cursor's columns are, in order, the friend's
 * external id, name, picture URL and large image URL (as the friends section reads them). Each
 * row is tagged with the friend as a FacebookCallback, which the click listener reads.
 */
public class FriendsAdapter extends BaseCursorAdapter {

    public FriendsAdapter(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected int getLayoutId(Cursor cursor) {
        return LayoutIds.row_attendee;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        FacebookCallback friend = new FacebookCallback(cursor.getString(0), cursor.getString(1),
                cursor.getString(2), cursor.getString(3));
        setRowTag(view, friend);

        setText((TextView) view.findViewById(IdResources.title), friend.name);
        setVisible(view.findViewById(IdResources.subtitle), false);
        View favorite = view.findViewById(IdResources.favorite);
        if (favorite != null) {
            favorite.setVisibility(View.GONE);
        }
        setImage((ImageView) view.findViewById(IdResources.thumbnail), friend.pictureUrl,
                ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.ATTENDEE));
    }
}
