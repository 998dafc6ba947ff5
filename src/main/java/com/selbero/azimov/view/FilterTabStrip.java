package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip of a filter: each tab stands for a filter id. The tabs and their ids come from
 * the pager's adapter, which is a {@link TabAdapter}; selecting a tab tells the listener the
 * filter id and the tab's index.
 */
public class FilterTabStrip extends PagerSlidingTabStrip {
    /**
     * Told the filter id and index of the selected tab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(long itemId, int index);
    }

    /**
     * Told the filter id and index of the selected tab.
     */
    public interface OnFilterChangeListener {
        void onFilterSelected(long filterId, int index);
    }

    /**
     * The adapter of a filter strip's pager: it names the filter id of each tab.
     */
    public interface TabAdapter {
        long getItemIdAt(int position);

        /**
         * Tells the adapter that the selected tab changed.
         */
        void notifyTabsChanged();
    }

    TabAdapter tabAdapter = new NoTabs();
    OnTabSelectedListener onTabSelectedListener;

    public FilterTabStrip(Context context) {
        super(context);
    }

    public FilterTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        if (pager.getAdapter() instanceof TabAdapter) {
            tabAdapter = (TabAdapter) pager.getAdapter();
        }
        super.setViewPager(pager);
        pager.addOnPageChangeListener(new FilterTabPageListener(this));
    }

    public void setOnFilterChangeListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.onTabSelectedListener = listener == null ? null : new FilterListenerAdapter(listener);
    }

    /**
     * Selects the tab at the position. Without a pager, the listener is told at once.
     */
    public void setCurrentItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            selectedPosition = position;
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(tabAdapter.getItemIdAt(position), position);
            }
        }
    }

    static class FilterListenerAdapter implements OnTabSelectedListener {
        final OnFilterChangeListener listener;

        FilterListenerAdapter(OnFilterChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTabSelected(long itemId, int index) {
            listener.onFilterSelected(itemId, index);
        }
    }

    /**
     * Before a pager is set, a tab's id is its index.
     */
    static class NoTabs implements TabAdapter {
        @Override
        public long getItemIdAt(int position) {
            return position;
        }

        @Override
        public void notifyTabsChanged() {
        }
    }
}
