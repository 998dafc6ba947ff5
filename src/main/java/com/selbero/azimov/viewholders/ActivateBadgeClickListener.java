/*
 * Handles a click on the profile header's activate-badge button by starting the AttendeeSync login
 * hook on the holder's hosting activity.
 */
package com.selbero.azimov.viewholders;

import android.app.Activity;
import android.view.View;

import com.selbero.azimov.favorite.NoOpBooleanCallback;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.AttendeeSync;

class ActivateBadgeClickListener implements View.OnClickListener {

    final ProfileHeaderViewHolder holder;

    ActivateBadgeClickListener(ProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder keeps a FragmentActivity, which is an Activity, so the cast holds; the login
        // result goes to a new NoOpBooleanCallback.
        AttendeeSync.getInstance().onLoginHook((Activity) holder.activity, (BooleanListener) new NoOpBooleanCallback());
    }
}
