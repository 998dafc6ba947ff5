/*
 * Contract a screen activity offers its fragments. It gives access to the activity, fragment host,
 * drawer manager and menu listener. It opens screens from a navigation model and title, and
 * reloads. It answers online and busy checks, and sets the title, subtitle, back button, tab index
 * and lock state.
 */
package com.selbero.azimov.interfaces;

import android.app.Activity;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.types.FrameSide;

/**
 * Navigation interface for screen activities.
 */
public interface ScreenNavigator {
    Activity getActivity();

    void openScreen(Nav nav, String title);

    androidx.fragment.app.FragmentActivity getFragmentHost();

    /**
     * @return the menu listeners
     */
    FragmentRoute getMenuListener();

    boolean isBusy();

    androidx.fragment.app.FragmentManager getDrawer();

    /**
     * @return the progress listener for this fragment
     */
    ProgressListener getProgressListener();

    /**
     * Reload the current screen.
     */
    void reload();

    /**
     * Builds a fragment for the given frame side.
     */
    androidx.fragment.app.Fragment createFragment(FrameSide side);

    boolean isOnline();

    void showDrawer();

    void hideDrawer();

    void setTitle(CharSequence title);

    void setBackEnabled(boolean on);

    void setSubtitle(String subtitle);

    void setTabIndex(int index);

    void setLocked(boolean b);
}
