package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.analytics.AdController;
import com.selbero.azimov.view.emptyview.EmptyView;

/**
 * A list with the ad banners of its page above its rows. Headers either scroll with the rows or
 * stay above the list (sticky). When the adapter has no rows, the empty view shows in its current
 * state instead of the list; the list holds an empty view (id "empty") of its own.
 *
 * @param <A> the type of the list's adapter
 */
public class AzimovAdListView<A extends ListAdapter> extends LinearLayout {
    private final LinearLayout stickyHeaders;
    private final ListView listView;
    private final ImageSwitcher bannerSwitcher;
    private View emptyView;
    private boolean emptyViewEnabled = true;
    private AdController adController;
    private A adapter;
    private boolean adsShown;

    public AzimovAdListView(Context context) {
        this(context, null);
    }

    public AzimovAdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        stickyHeaders = new LinearLayout(context);
        stickyHeaders.setOrientation(VERTICAL);
        addView(stickyHeaders, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        FrameLayout content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        listView = new AzimovListView(context);
        content.addView(listView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        EmptyView ownEmpty = new EmptyView(context);
        ownEmpty.setId(IdResources.empty);
        ownEmpty.setVisibility(GONE);
        content.addView(ownEmpty, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        emptyView = ownEmpty;
        listView.setEmptyView(ownEmpty);

        bannerSwitcher = new ImageSwitcher(context);
        bannerSwitcher.setVisibility(GONE);
        listView.addHeaderView(bannerSwitcher, null, false);
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(A adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public A getAdapter() {
        return adapter;
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    /**
     * Adds a header that scrolls with the rows.
     */
    public void addHeader(View header) {
        listView.addHeaderView(header);
    }

    /**
     * Adds a header that stays above the list.
     */
    public void addStickyHeader(View header) {
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        stickyHeaders.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the view instead of the rows while the adapter is empty.
     */
    public void setEmptyView(View view) {
        if (view != emptyView && view != null && view.getParent() == null) {
            ViewGroup content = (ViewGroup) listView.getParent();
            content.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        if (emptyView != null && emptyView != view) {
            emptyView.setVisibility(GONE);
        }
        emptyView = view;
        listView.setEmptyView(emptyViewEnabled ? view : null);
    }

    public void setEmptyViewEnabled(boolean enabled) {
        this.emptyViewEnabled = enabled;
        if (!enabled && emptyView != null) {
            emptyView.setVisibility(GONE);
        }
        listView.setEmptyView(enabled ? emptyView : null);
    }

    /**
     * Puts the empty view in the state (0 empty, 1 loading, ...).
     */
    public void setEmptyState(int state) {
        if (emptyView instanceof EmptyView) {
            ((EmptyView) emptyView).setState(state);
        }
    }

    /**
     * Loads the ad banners of the page into the list's banner header.
     */
    public void setAdPage(String page) {
        if (adController != null) {
            adController.hide();
        }
        bannerSwitcher.setVisibility(VISIBLE);
        adController = new AdController(page, bannerSwitcher, null);
        if (adsShown) {
            adController.show();
        }
    }

    public void startAds() {
        adsShown = true;
        if (adController != null) {
            adController.show();
        }
    }

    public void stopAds() {
        adsShown = false;
        if (adController != null) {
            adController.hide();
        }
    }

    public void start() {
        startAds();
    }

    public void stop() {
        stopAds();
    }

    public void resume() {
        if (adController != null) {
            adController.resume();
        }
    }

    public void pause() {
        if (adController != null) {
            adController.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (adController != null) {
            adController.hide();
        }
        super.onDetachedFromWindow();
    }
}
