package com.selbero.azimov.adapters;

import android.app.Activity;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selbero.azimov.analytics.DayTabsPresenter;
import com.selbero.azimov.view.AzimovAdListView;

/**
 * The pages of the schedule, one per day: each a list of that day's events whose adapter the
 * presenter makes and loads. A page shows its loading state until its rows arrive.
 */
public class DayPagerAdapter2 extends PagerAdapter {
    private final Activity activity;
    private final DayTabsPresenter presenter;
    private final SparseArray<AzimovAdListView<BaseCursorAdapter>> pages = new SparseArray<>();
    private int count;
    private boolean started;

    public DayPagerAdapter2(Activity activity, DayTabsPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AzimovAdListView<BaseCursorAdapter> page = new AzimovAdListView<>(activity);
        BaseCursorAdapter adapter = presenter.createDayPage(position);
        page.setAdapter(adapter);
        page.setEmptyState(1);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pages.put(position, page);
        if (started) {
            page.startAds();
        }
        presenter.registerPage(adapter, position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AzimovAdListView<?> page = (AzimovAdListView<?>) object;
        page.stopAds();
        container.removeView(page);
        if (pages.get(position) == page) {
            pages.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * @return the list of the day at the position, or null when that page is not made
     */
    public AzimovAdListView<BaseCursorAdapter> getListView(int position) {
        return pages.get(position);
    }

    /**
     * The day's rows arrived: the page leaves its loading state.
     */
    public void setPageCursor(int position, Cursor cursor) {
        AzimovAdListView<BaseCursorAdapter> page = pages.get(position);
        if (page != null) {
            page.setEmptyState(0);
        }
    }

    /**
     * The day's rows arrived: the page shows the row at the index.
     */
    public void setPageSelection(int position, int index) {
        AzimovAdListView<BaseCursorAdapter> page = pages.get(position);
        if (page != null) {
            page.setEmptyState(0);
            page.getListView().setSelection(index);
        }
    }

    public void start() {
        started = true;
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).startAds();
        }
    }

    public void stop() {
        started = false;
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).stopAds();
        }
    }
}
