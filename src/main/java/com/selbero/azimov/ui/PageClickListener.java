/*
 * Any click on its view calls LogoutNavigator.logout with the host AddTagsFragment's activity.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.util.LogoutNavigator;

class PageClickListener implements View.OnClickListener {
    PageClickListener(AddTagsFragment host) {
        this.host = host;
    }

    final AddTagsFragment host;

    @Override
    public void onClick(View v) {
        LogoutNavigator.logout(host.getActivity());
    }
}
