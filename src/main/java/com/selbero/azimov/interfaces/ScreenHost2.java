package com.selbero.azimov.interfaces;

import android.content.Context;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.types.SyncRole;

/**
 * V2 definition for a screen.
 */
public interface ScreenHost2 {
    /**
     * @return get the nav settings
     */
    Nav getNavigation();

    /**
     * @return the fragment manager for drawer fragments
     */
    androidx.fragment.app.Fragment getSupportFragmentManager();

    /**
     * @return if this screen is enabled or not
     */
    boolean isEnabled2();

    /**
     * @return the current activity
     */
    androidx.fragment.app.FragmentActivity getActivity();

    /**
     * @return the action.
     */
    SyncRole getAction();

    /**
     * Set the action.
     *
     * @param course the action.
     */
    void setAction(SyncRole course);

    /**
     * @return the current fragment title
     */
    CharSequence getTitle();

    /**
     * @return the current context
     */
    Context getContext2();
}
