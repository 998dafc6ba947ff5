package com.selbero.azimov.favorite2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Factory for creating view items
 */
public interface ViewFactory {

    /**
     * Builds a view
     *
     * @param type     the type of view
     * @param parent   the parent
     * @param adapter  the pager adapter
     * @return the view
     */
    View createView(int type, ViewGroup parent, PagerAdapter adapter);

}
