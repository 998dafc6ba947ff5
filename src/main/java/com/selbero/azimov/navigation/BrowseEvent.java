package com.selbero.azimov.navigation;

import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.favorite2.Nav;

/**
 * A request, posted on the event bus, to browse to an app path such as "/beacon_debug_status":
 * it is routed like any other fragment route.
 */
public class BrowseEvent extends FragmentRoute {

    public BrowseEvent(String url) {
        super(new Nav(url));
    }
}
