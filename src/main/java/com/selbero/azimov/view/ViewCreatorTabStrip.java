/*
 * A PagerSlidingTabStrip whose tab views are built by a ViewFactory that callers supply, instead
 * of by the base class. Each tab gets its position, this strip and the pager's adapter.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selbero.azimov.favorite2.ViewFactory;

public class ViewCreatorTabStrip extends PagerSlidingTabStrip {

    private ViewFactory viewCreator;

    /**
     * Constructor
     */
    public ViewCreatorTabStrip(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.selbero.azimov.view.PagerSlidingTabStrip#createTabView(int)
     */
    @Override
    protected View createTabView(int position) {
        // viewCreator has to be set with setViewCreator before the base class creates tabs; if it
        // is still null this throws. pager is inherited from PagerSlidingTabStrip.
        return viewCreator.createView(position, this, pager.getAdapter());
    }

    /**
     * @param viewCreator
     *            the viewCreator to set
     */
    public void setViewCreator(ViewFactory viewCreator) {
        // Replacing the factory only affects tabs created after this call.
        this.viewCreator = viewCreator;
    }

    /**
     * Constructor
     */
    public ViewCreatorTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public ViewCreatorTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
