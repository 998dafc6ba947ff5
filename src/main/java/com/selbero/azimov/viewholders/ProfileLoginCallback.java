/*
 * Finishes the login started by refresh. If a DB exists afterwards, it hides progress and rebinds
 * the header through runOnMainThread. For a missing DB, a cancel or a failure, it shows the button
 * and hides progress.
 */
package com.selbero.azimov.viewholders;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

class ProfileLoginCallback implements AttendeeSync.ResultCallback {

    final ProfileHeaderViewHolder holder;

    ProfileLoginCallback(ProfileHeaderViewHolder holder) {
        this.holder = holder;
    }

    private void applyDefaultState() {
        holder.setButtonVisible(true);
        holder.setLoading(false);
    }

    @Override
    public void onResult(boolean usingCache) {
        if (AttendeeSync.getInstance().hasDb()) {
            holder.setLoading(false);
            AppUtil.runOnMainThread(new ProfileRefreshRunnable(this));
        } else {
            applyDefaultState();
        }
    }

    @Override
    public void onCancel() {
        applyDefaultState();
    }

    @Override
    public void onFailure() {
        applyDefaultState();
    }
}
