/*
 * Hosts the event tabs. It acts only on first creation, when there is no saved state, so that a
 * recreated activity does not add a second fragment. It always builds an All tab with no sort, and
 * adds Date, Distance and Alphabetical tabs when the tile config shows section headers. It then
 * adds a TabsFragment with the first tab selected into the layout container.
 */
package com.selbero.azimov.multievent;

import android.os.Bundle;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.PickerActivity;

import java.util.ArrayList;

public class MultiEventActivity extends PickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {

            EventTileConfig helper = new EventTileConfig(this);

            ArrayList<SortedEventQuery> tabs = new ArrayList<>();

            tabs.add(SortedEventQuery.create("All", SortedEventQuery.SortOrder.NONE));

            if (helper.isSectionHeaderShown()) {
                tabs.add(SortedEventQuery.create("Date", SortedEventQuery.SortOrder.DATE));
                tabs.add(SortedEventQuery.create("Distance", SortedEventQuery.SortOrder.DISTANCE));
                tabs.add(SortedEventQuery.create("Alphabetical", SortedEventQuery.SortOrder.ALPHABETICAL));
            }

            // Create instance
            TabsFragment fragment =
                    TabsFragment.newInstance(tabs, 0);

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdResources.layout, fragment);
            transaction.commit();
        }
    }
}
