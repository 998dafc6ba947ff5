package com.selbero.azimov.util;

import android.net.Uri;
import android.os.Bundle;

import com.selbero.azimov.favorite2.Nav;

public class NavigationBundles
{
    /**
     * Both methods use this key, so the Nav is stored as a Uri under it.
     */
    private static final String KEY_NAV = "navigation";

    /**
     * Loads the currently set {@link Nav} instance from the passed Bundle.
     * Returns null if no Nav instance present in Bundle or if Bundle is null.
     * 
     * @param bundle
     * @return
     */
    public static Nav readNavigation(Bundle bundle)
    {
        Nav nav = null;
        if (null != bundle)
        {
            // A missing key gives a null uri and so a null Nav.
            Uri uri = (Uri) bundle.getParcelable(KEY_NAV);
            if (null != uri)
            {
                nav = new Nav(uri);
            }
        }
        return nav;
    }

    /**
     * Stores the specified {@link Nav} instance into the passed Bundle as a
     * parcelable uri.
     * 
     * @param nav
     * @param bundle
     */
    public static void writeNavigation(Nav nav, Bundle bundle)
    {
        // nav and bundle must not be null. The Nav is kept in its Uri form.
        bundle.putParcelable(KEY_NAV, nav.toAndroidUri());
    }

}
