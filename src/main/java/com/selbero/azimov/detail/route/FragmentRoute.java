/*
 * Pairs a Fragment with the navigation settings a host needs to show it: mode, back and history
 * flags, and the Nav it came from. One constructor wraps a given fragment with an explicit mode.
 * The other builds the fragment from a Nav and passes the Nav's URI as its arguments. In both
 * paths setFragment lets a ScreenHost2 fragment supply its own mode through getAction.
 */
package com.selbero.azimov.detail.route;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.Logger;

/**
 * Wrapper class around a {@link Fragment}
 */
public class FragmentRoute implements FragmentTarget<Fragment> {
    private static final String TAG = FragmentRoute.class.toString();
    private SyncRole navigationMode = SyncRole.INDEPENDENT; // default fragment is an independent screen
    private long itemId = -1;
    protected Fragment fragment;
    private boolean ready = true;
    private boolean backEnabled = true;
    private boolean historyEnabled = true;

    private Nav section;

    public void setHistoryEnabled(boolean historyEnabled) {
        this.historyEnabled = historyEnabled;
    }

    public SyncRole getNavigationMode() {
        return this.navigationMode;
    }

    public Nav getSection() {
        return this.section;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    public void disableBack() {
        this.backEnabled = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void markReady() {
        ready = true;
    }

    /**
     * Called from both constructors. In the first it runs after the explicit mode is applied, so
     * getAction wins for ScreenHost2 fragments.
     */
    private void setFragment(Fragment fragment) {
        this.fragment = fragment;

        if (this.fragment instanceof ScreenHost2) {
            this.navigationMode = ((ScreenHost2)this.fragment).getAction();
        }
    }

    public FragmentRoute(Fragment fragment, SyncRole mode) {
        // A null mode keeps INDEPENDENT. As in the Nav constructor, a ScreenHost2 fragment
        // supplies its own mode through getAction().
        if (mode != null
                && !(fragment instanceof ScreenHost2 )) {
            this.navigationMode = mode;
        }

        setFragment(fragment);
    }

    public FragmentRoute(Nav section) {
        if (section.isDontTrackScreen()) {
            // Screens the Nav marks as not tracked are kept out of history.
            setHistoryEnabled(false);
        }

        // build the fragment type for the path
        setFragment(
                section.createFragment()
        );

        // add extras
        Bundle extras = new Bundle();
        // Passes the Nav as an Android URI under the key navigation.
        extras.putParcelable("navigation", section.toAndroidUri());

        // set the extras
        if (fragment != null) {
            // setArguments replaces any arguments createFragment may have set.
            fragment.setArguments(extras);
        } else {
            Logger.warn(TAG, "No Fragment Found For Path");
        }

        // The first constructor never sets section, so getSection returns null for routes made
        // from a bare fragment.
        this.section = section;
    }
}
