/*
 * Runs when the friends screen's connect control is clicked. If the network is available, it shows
 * a spinner dialog that cannot be cancelled with a loading message. It then asks the product's
 * social helper to ensure a social account, passing this listener and the dialog to
 * DialogResultHandler. With no network the click does nothing.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.NetworkUtils;

class ProgressOnClickListener implements View.OnClickListener {
    final FriendsFragment friendList;
    final Activity activity;

    ProgressOnClickListener(FriendsFragment friendsFragment,
            Activity activity) {
        friendList = friendsFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            // progress dialog
            final ProgressDialog pd = new ProgressDialog(activity);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage(Controller.getContext()
                    .getString(StringRes.loading));
            // Not cancelable, so the user cannot dismiss it by back press or outside touch while
            // the account request runs.
            pd.setCancelable(false);

            pd.show();

            Product
                    .getInstance()
                    .createSocialHelper()
                    .ensureSocialAccount(new DialogResultHandler(this, pd));
        }
    }
}
