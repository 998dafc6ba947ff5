/*
 * Runs when the dialog button it is attached to is pressed. It deletes the stored record for the
 * message id held in the dialog's arguments, navigates away, submits the queued social posts and
 * logs a deletion event.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;

import app.appinfo.Product;
import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.store.BannerRevisionStore;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.util.LogoutNavigator;

class PsnMessageDeleteListener implements DialogInterface.OnClickListener {
    PsnMessageDeleteListener(PrivateMessageFragment.DeleteMessageDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id comes from the "arg_uuid" argument, so getArguments() must be non-null here or
        // this line throws.
        final String uuid = fragment.getArguments().getString("arg_uuid");
        new BannerRevisionStore().delete(uuid);

        LogoutNavigator.navigate(fragment.getActivity());

        SocialMessageManager.getInstance().submitPostQueue();
        // The event is logged with a null label, after navigation and queue submission have run.
        Product.getInstance().getAnalytics().logEvent(new SettingsEvent(
                "/psn_message",
                "Deleted PSN Message",
                null
        ));
    }

    final PrivateMessageFragment.DeleteMessageDialog fragment;
}
