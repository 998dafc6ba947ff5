/*
 * Opens the "/view_image" route for the post's feed item. It prefers the feed image URL, falls
 * back to the avatar URL, and posts the Nav through ReplaceInfoUtil only when one of them gives a
 * non-empty URL.
 */
package com.selbero.azimov.adapters;

import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class ViewImageClickListener implements View.OnClickListener {
    final SocialFeedAdapter.PostViewHolder owner;

    ViewImageClickListener(final SocialFeedAdapter.PostViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        Nav nav = new Nav("/view_image");

        String url = "";

        // The avatar is used only when there is no image object at all.
        if (owner.adapter.feed.getImage() != null) {
            url = owner.adapter.feed.getImage().getUrl();
        } else if (owner.adapter.feed.getAvatar() != null) {
            url = owner.adapter.feed.getAvatar().getUrl();
        }


        // An empty or null URL means no navigation is posted.
        if (!TextUtils.isEmpty(url)) {
            nav.setTargetUrl(url);
            ReplaceInfoUtil.post(nav);
        }

    }
}
