/*
 * Shows an event's interstitial screen. Its background comes from the navigation's image URL.
 * openEventDetail posts a new Nav built from the event's redirect URI.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.util.ReplaceInfoUtil;

public class EventDetailFragment extends BaseNavFragment {
    protected Nav event;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The navigation is cached here, so openEventDetail works only after onViewCreated has
        // found a non-null navigation.
        this.event = getNavigation();
        if (event != null) {
            view.setBackgroundDrawable(ResourceUtils2.createBackground(event.getInterstitialBgUrl(), true));
        }
    }

    protected void openEventDetail() {
        // show the event details
        ReplaceInfoUtil.post(new Nav(event.getRedirectUri()));
    }

    @Override
    protected boolean shouldRegisterEvents() {
        // Returns false to the base class's shouldRegisterEvents check.
        return false;
    }


}
