/*
 * Opens the social profile of the friend whose row was clicked, using the FacebookCallback stored
 * as the row view's tag.
 */
package com.selbero.azimov.ui;

import android.view.View;

import app.appinfo.Product;
import app.roles.sync.FacebookCallback;

class FriendClickListener2 implements View.OnClickListener {
    final FriendsListFragment owner;

    FriendClickListener2(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a FacebookCallback, or this cast throws.
        FacebookCallback attendee = (FacebookCallback) view.getTag();
        Product.getInstance().createSocialHelper().openProfile(owner.getActivity(), attendee);
    }
}
