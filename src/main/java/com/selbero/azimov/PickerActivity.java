package com.selbero.azimov;

import com.pritelor.core.activity.NavLauncher;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.detail.route.FragmentRoute;

/**
 * The activity of a multi-event picker, tiled (multievent.MultiEventActivity) or not
 * (ListMultiEventFragment): a route that its screens post while it shows (a banner's link: the
 * web screen, /html) opens in NavActivity, as there is no event's dual panel to show it.
 */
public class PickerActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.unregister(this);
    }

    @com.squareup.otto.Subscribe
    public void onRoute(FragmentRoute route) {
        new NavLauncher.Builder().build().launch(this, route.getSection().toAndroidUri());
    }
}
