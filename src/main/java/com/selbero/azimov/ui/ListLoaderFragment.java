/*
 * Gives TagMatchesFragment a TagListPresenter built from the loader manager, an Attendee for the
 * navigation's serial, and this fragment.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.analytics.TagListPresenter;
import com.selbero.azimov.favorite2.Attendee;
import com.selbero.azimov.interfaces.BottomBarHost;

public class ListLoaderFragment extends TagMatchesFragment {
    @Override
    protected BottomBarHost createHelper() {
        return new TagListPresenter(getLoaderManager(), new Attendee(getNavigation().getSerial()), this);
    }
}
