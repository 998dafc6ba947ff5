/*
 * Finds a bottom bar view inside a page container, returning null when the container is null or
 * the id resolves to a view of another type.
 */
package com.selbero.azimov.util;

import android.view.View;

import com.selbero.azimov.view.BottomBarView;

public class BottomBarUtil {
    private static final String TAG = BottomBarUtil.class.toString();

    public static BottomBarView findBottomBar(View pageContainer, int bottomBarId) {
        if (pageContainer != null) {
            View bottombarView = pageContainer.findViewById(bottomBarId);

            if (bottombarView instanceof BottomBarView) {
                return (BottomBarView) bottombarView;
            }
        }

        return null;
    }
}
