/*
 * Posts an Attendee for the sender of the holder's adapter feed when the view is tapped, reading
 * the sender id at click time.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.ReplaceInfoUtil;

class OpenPageClickListener implements View.OnClickListener {
    final SocialFeedAdapter.PostViewHolder holder;

    OpenPageClickListener(SocialFeedAdapter.PostViewHolder postViewHolder) {
        this.holder = postViewHolder;
    }

    @Override
    public void onClick(View v) {
        ReplaceInfoUtil.post(new Attendee(this.holder.adapter.feed.getSenderId()));
    }
}
