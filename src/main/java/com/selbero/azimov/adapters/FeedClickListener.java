/*
 * Responds to a click by showing a dialog of the likes of the owning adapter's current feed item.
 * The likes are copied into a Bundle under "arg_likes", and the dialog is shown through the
 * activity's support fragment manager with the tag "liked_users".
 */
package com.selbero.azimov.adapters;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.model.FeedItem;

import java.util.ArrayList;

/**
 * A tap on the liked-users line of a post opens the list of everyone who liked it.
 */
class FeedClickListener implements View.OnClickListener {
    final SocialFeedAdapter owner;

    FeedClickListener(SocialFeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Ignores the click when no feed item is bound or the activity cannot host a support
        // dialog.
        if (!(owner.activity instanceof FragmentActivity) || owner.feed == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("arg_likes", new ArrayList<FeedItem.Like>(owner.feed.getLikes()));
        SocialFeedAdapter.LikedUsersDialog dialog = new SocialFeedAdapter.LikedUsersDialog();
        dialog.setArguments(args);
        dialog.show(((FragmentActivity) owner.activity).getSupportFragmentManager(), "liked_users");
    }
}
