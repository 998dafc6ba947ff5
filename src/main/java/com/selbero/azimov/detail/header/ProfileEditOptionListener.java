/*
 * Handles a choice in the edit-profile dialog shown by DetailHeaderSection.showEditProfileDialog.
 */
package com.selbero.azimov.detail.header;

import android.app.Activity;
import android.content.DialogInterface;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SocialNetwork;

import java.util.List;

class ProfileEditOptionListener implements DialogInterface.OnClickListener {
    final DetailHeaderSection owner;
    final List options;
    final Activity activity;

    ProfileEditOptionListener (DetailHeaderSection owner, List options, Activity activity) {
        this.owner = owner;
        this.options = options;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReloadCallback callback = new ReloadCallback(this);
        // options is in the same order as the dialog's items, so which picks the chosen option. A
        // non-MANUAL choice is mapped by name, so FACEBOOK becomes SocialNetwork.FACEBOOK and
        // starts a provider login with a ReloadCallback.
        DetailHeaderSection.EditProfileOption option = (DetailHeaderSection.EditProfileOption) options.get(which);
        if (option == DetailHeaderSection.EditProfileOption.MANUAL) {
            owner.openManualProfileEdit();
        } else {
            SocialNetwork network = SocialNetwork.valueOf(option.name());
            AttendeeSync.getInstance().loginWithProvider(activity, network, callback);
        }
    }
}
