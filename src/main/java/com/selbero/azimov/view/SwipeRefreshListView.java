/*
 * A SwipeRefreshLayout that wraps an inflated layout holding a ListView, an empty-view container
 * and a progress bar, and passes the common list calls through to the ListView. The progress bar
 * stays up until the first setAdapter call. canChildScrollUp is overridden so pull-to-refresh
 * starts only when the list is scrolled to its very top, or never while disabled is set.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;

public class SwipeRefreshListView extends SwipeRefreshLayout {

    private ListView listView;
    private FrameLayout emptyViewContainer;

    // root layout
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;

    /**
     * When true, canChildScrollUp always reports true, which keeps the swipe gesture from starting
     * a refresh.
     */
    private boolean disabled = false;

    private Context context = null;
    private AttributeSet attrs = null;

    /**
     * Constructor
     */
    public SwipeRefreshListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void setProgressVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visibility);
    }

    /**
     * Inflate our layout
     */
    private void inflateLayout() {
        // Inflated with no parent and then added with addView, so the layout becomes this view's
        // only content child.
        rootLayout = (RelativeLayout) View.inflate(getContext(), LayoutIds.refreshable_list_view, null);
        listView = (ListView) rootLayout.findViewById(IdResources.refresh_list_view);
        emptyViewContainer = (FrameLayout) rootLayout.findViewById(IdResources.empty_view);
        progressBar = (ProgressBar) rootLayout.findViewById(IdResources.pb_refresh_list);

        // The ListView shows emptyViewContainer whenever its adapter is empty; callers fill it
        // through setEmptyView.
        getListView().setEmptyView(emptyViewContainer);

        addView(rootLayout);
    }

    /**
     * Prepare our view
     */
    private void init() {
        // inflate our view
        inflateLayout();

        // set necessary properties
        setColorScheme(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    public Adapter getAdapter() {
        return listView.getAdapter();
    }

    public int getCount() {
        return listView.getCount();
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Setting any adapter hides the progress bar, even an empty one.
     */
    public void setAdapter(ListAdapter adapter) {
        try {
            setProgressVisible(false);
            listView.setAdapter(adapter);
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Adds the view inside the container instead of replacing it, so repeated calls stack several
     * views.
     */
    public void setEmptyView(View emptyView) {
        emptyViewContainer.addView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    /**
     * Returning true means the list can still scroll up, so the swipe gesture is left to the list
     * and no refresh starts.
     */
    @Override
    public boolean canChildScrollUp() {

        // Forcing true here is how setDisabled(true) turns refresh off.
        if(disabled) {
            return true;
        }

        // List view special case - check top
        return listView.getChildCount() > 0 &&
                (listView.getFirstVisiblePosition() > 0 ||
                        listView.getChildAt(0).getTop() < listView.getPaddingTop());
    }

    /**
     * Constructor
     */
    public SwipeRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;

        init();
    }

}
