package com.selbero.azimov.interfaces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbero.azimov.view.BottomBarView;

/**
 * Extends LifecycleAware, so implementers must handle every lifecycle callback plus the bar
 * methods below.
 */
public interface BottomBarHost extends LifecycleAware {
    /**
     * Attach the bottom bar.
     *
     * @param bottomBar the bottom bar
     */
    void setBottomBar(BottomBarView bottomBar);

    /**
     * Attach the view to the provided parent.
     *
     * @param parent the parent to attach to.
     */
    void attachTo(ViewGroup parent);

    /**
     * @return the adapter used internally by the bar
     */
    BaseAdapter getAdapter();

    /**
     * @return the content view if relevant
     */
    View getContentView();
}
