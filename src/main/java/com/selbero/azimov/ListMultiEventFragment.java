package com.selbero.azimov;

import android.os.Bundle;

import com.selbero.azimov.multievent.MultiEventPickerFragment;

/**
 * The multi-event picker that is not tiled (AppConfig2.multieventPickerClass()): its tabs, all
 * events, my events and the events viewed recently, whose pages MultiEventPagerAdapter2 makes from
 * their titles. A route that its screens post opens as PickerActivity opens it.
 */
public class ListMultiEventFragment extends PickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the fragment comes back with the fragment manager's state.
        if (savedInstanceState == null) {
            MultiEventPickerFragment fragment = MultiEventPickerFragment.newInstance(new String[] {
                    getString(StringRes.multievent_picker_main_all_events),
                    getString(StringRes.multievent_picker_main_my_events),
                    getString(StringRes.multievent_catalog_header_recently_viewed)});

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdResources.layout, fragment);
            transaction.commit();
        }
    }
}
