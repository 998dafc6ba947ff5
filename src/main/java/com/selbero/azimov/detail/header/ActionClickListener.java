/*
 * Click listener that runs the held ViewActions against the section's activity, only when an
 * activity exists and NetworkUtils.isInternetConnectionRequired() returns true; otherwise the
 * click does nothing.
 */
package com.selbero.azimov.detail.header;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.model.ViewActions;
import com.selbero.azimov.util.NetworkUtils;

class ActionClickListener implements View.OnClickListener {
    final DetailHeaderSection section;
    final ViewActions action;

    ActionClickListener(DetailHeaderSection detailHeaderSection, ViewActions viewActions) {
        this.section = detailHeaderSection;
        this.action = viewActions;
    }

    @Override
    public void onClick(View view) {
        final FragmentActivity activity = section.getActivity();
        if (activity != null && NetworkUtils.isInternetConnectionRequired()) {
            action.perform(activity);
        }
    }
}
