package com.selbero.azimov.interfaces;

import android.os.IBinder;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.view.BottomBarView;

import java.lang.ref.WeakReference;

/**
 * Get access to the bottom bar
 */
public interface BottomBarHolder {
    /**
     * @return the current bottom bar if any
     */
    BottomBarView getBottomBar();

    /**
     * @return the current window token if any
     */
    IBinder getWindowToken();

    /**
     * Register a lifecycle
     *
     * @param lifecycle the provided lifecycle
     */
    void registerLifecycle(LifecycleAware lifecycle);

    /**
     * Force show or hide the view.
     *
     * @param isVisible set to true to show the view, false otherwise.
     */
    void setVisible(boolean isVisible);

    /**
     * @return a reference to the current fragment
     */
    WeakReference<androidx.fragment.app.Fragment> getFragmentRef();

    /**
     * @return a reference to the current activity
     */
    androidx.fragment.app.FragmentActivity getActivity();

    /**
     * @return the current navigation model
     */
    Nav getNavigation();
}
