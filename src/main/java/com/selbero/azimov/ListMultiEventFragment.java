package com.selbero.azimov;

import android.os.Bundle;

import com.pritelor.core.activity.NavLauncher;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.multievent.MultiEventPickerFragment;

/**
 * The multi-event picker that is not tiled (AppConfig2.multieventPickerClass()): its tabs, all
 * events and my events, whose pages MultiEventPagerAdapter2 makes from their titles. A route that
 * its screens post while it shows (a banner's link: the web screen, /html) opens in NavActivity,
 * as there is no event's dual panel to show it.
 */
public class ListMultiEventFragment extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the fragment comes back with the fragment manager's state.
        if (savedInstanceState == null) {
            MultiEventPickerFragment fragment = MultiEventPickerFragment.newInstance(new String[] {
                    getString(StringRes.multievent_picker_main_all_events),
                    getString(StringRes.multievent_picker_main_my_events)});

            b.k.a.D transaction = m().a();
            transaction.a(IdResources.layout, fragment);
            transaction.a();
        }
    }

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

    @c.m.a.k_2
    public void onRoute(FragmentRoute route) {
        new NavLauncher.Builder().build().launch(this, route.getSection().toAndroidUri());
    }
}
