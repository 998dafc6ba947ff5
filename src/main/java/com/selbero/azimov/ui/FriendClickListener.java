/*
 * Handles a click on a friend row when the friends feature flag is on. It reads the friend's id
 * from the row's FacebookCallback tag. Then it either schedules a load of the matching DataObject
 * or posts navigation to "/friend" with that id as serial, depending on a second flag.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.platform.config.FeatureFlags;
import app.roles.sync.FacebookCallback;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.util.ReplaceInfoUtil;

class FriendClickListener implements View.OnClickListener {
    final FriendsFragment owner;

    FriendClickListener(FriendsFragment friendsFragment) {
        owner = friendsFragment;
    }

    @Override
    public void onClick(View view) {
        if (!FeatureFlags.friendsEnabled())
            return;
        // The row's tag must be a FacebookCallback; its id identifies the friend.
        String uid = ((FacebookCallback) view.getTag()).id;
        // With friendDetailsAsItem on, an id with no matching DataObject does nothing; otherwise
        // navigation happens without a lookup.
        if (FeatureFlags.friendDetailsAsItem()) {
            DataObject item = EventLoaders.getInstance().find(uid);
            if (item != null) {
                item.scheduleLoad();
            }
        } else {
            Nav nav =
                    new Nav("/friend");
            nav.setSerial(uid);
            ReplaceInfoUtil.post(nav);
        }
    }
}
