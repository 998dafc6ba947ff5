/*
 * Click handler for the header's login button that restarts the login flow through the holder's
 * refresh.
 */
package com.selbero.azimov.viewholders;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ProfileHeaderViewHolder holder;

    RetryClickListener(ProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.refresh();
    }
}
