package com.selbero.azimov.ui;

import androidx.fragment.app.FragmentActivity;

import app.appinfo.Product;

/**
 * Show in UI thread
 */
class ShowFragmentTask implements Runnable {
    final FriendsFragment host;

    ShowFragmentTask(FriendsFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        FragmentActivity context = host.getActivity();
        // Returns when getActivity() is null, because the social helper is opened with that value.
        if (context == null) {
            return;
        }

        // post activity
        Product.getInstance().createSocialHelper().sendFriendsInvite(context);
    }
}
