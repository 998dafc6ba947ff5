/*
 * Forwards a click to the owning post holder's showLikes.
 */
package com.selbero.azimov.adapters;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    final SocialFeedAdapter.PostViewHolder owner;

    ShowMoreClickListener(final SocialFeedAdapter.PostViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLikes();
    }
}
