/*
 * Handles a tap on an entry in the liked-users dialog: the entry at the tapped index is read as a
 * FeedItem.Like, and an Attendee built from its id is posted.
 */
package com.selbero.azimov.adapters;

import android.content.DialogInterface;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.List;

class ItemClickListener3 implements DialogInterface.OnClickListener {
    final SocialFeedAdapter.LikedUsersDialog owner;
    final List list;

    ItemClickListener3(SocialFeedAdapter.LikedUsersDialog likedUsersDialog, List list) {
        this.owner = likedUsersDialog;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null list the tap does nothing; otherwise which must be a valid index.
        if (this.list != null) {
            FeedItem.Like like = (FeedItem.Like)this.list.get(which);
            ReplaceInfoUtil.post(new Attendee(like.id));
        }
    }
}
