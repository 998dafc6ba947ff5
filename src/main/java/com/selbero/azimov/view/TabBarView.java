package com.selbero.azimov.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.TextAppearanceIds;
import com.selbero.azimov.util.TextStyler;

import java.util.ArrayList;

/**
 * A tab bar layout is a row of tabs where each tab is equal width
 * <p>
 * The selected tab is active and can't be clicked again
 */
public class TabBarView extends LinearLayout {

    /**
     * A callback for when a tab is selected
     */
    public interface OnTabSelectedListener {
        /**
         * Called when the tab is selected
         *
         * @param tab      the tab view that was selected
         * @param position the position of the tab in the list
         */
        void onTabSelected(View tab, int position);
    }

    /**
     * An array of tabs
     */
    final ArrayList<View> tabs = new ArrayList<>();

    /**
     * Current selected tab
     */
    private int selectedTab = 0;

    /**
     * Context
     */
    private Context context;

    private LinearLayout.LayoutParams tabLayoutParams;
    private View.OnClickListener tabClickListener;

    OnTabSelectedListener onTabSelectedListener;

    /**
     * Constructor
     *
     * @param context the context
     */
    public TabBarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Sets the tab state information
     */
    private void updateTabStates() {
        // Find the first disabled (selected) tab
        int numViews = tabs.size();
        // Selected means disabled. Only the first disabled tab stays selected; any later disabled
        // tab is re-enabled, so at most one is selected.
        boolean hadSelected = false;
        for (int i = 0; i < numViews; i++) {
            final View view = tabs.get(i);

            // The background is reset on every tab each time this runs.
            view.setBackgroundResource(DrawableIds.vpi_tab);
            if (!hadSelected && !view.isEnabled()) {
                // Keep the current view disabled
                selectedTab = i;
                TextStyler.get(getContext()).apply((TextView) view, 1);
                hadSelected = true;
            } else {
                // Enable the others
                view.setEnabled(true);
                TextStyler.get(getContext()).apply((TextView) view, 0);
            }

        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Clickable is passed on to direct children only.
        super.setClickable(clickable);

        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Disabling records the already disabled child, which is the selected tab, before
            // disabling them all. Enabling skips that child, so the selection survives a disable
            // and enable.
            if (!enabled) {
                if (!child.isEnabled()) {
                    selectedTab = i;
                }
                child.setEnabled(false);
            } else if (selectedTab != i) {
                child.setEnabled(true);
            }
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabbedOnTabSelectedListener) {
        onTabSelectedListener = tabbedOnTabSelectedListener;
    }

    /**
     * Set the selected tab
     *
     * @param i
     */
    public void setSelectedTab(int i) {
        for (View tab : tabs) {
            // Tags are Integer positions from addTab, and i is boxed for equals. No listener call
            // or style update happens here.
            if (tab.getTag().equals(i)) {
                tab.setEnabled(false);
            } else {
                tab.setEnabled(true);
            }
        }
    }

    /**
     * Initialize the view
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;

        // Create the tab layout params
        createTabLayoutParams();

        // Create the tab click listener
        createTabClickListener();
    }

    /**
     * Creates the tab click listener
     */
    private void createTabClickListener() {
        this.tabClickListener = new TabClickListener(this);
    }

    /**
     * Create the layout params for the tabs
     */
    private void createTabLayoutParams() {
        this.tabLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params instance is shared by every tab; weight 1 on each tab splits leftover width
        // evenly among them.
        this.tabLayoutParams.weight = 1.0f;
    }

    /**
     * Add a string button
     *
     * @param position the position in the list of tabs
     * @param text     the tab text
     * @param selected true if the tab is to be selected
     */
    public void addTab(int position, String text, boolean selected) {
        // position becomes the tag reported to listeners, and a selected tab starts disabled.
        // updateTabStates keeps only the first disabled tab, so a later selected tab does not move
        // the selection.
        Button view = (Button) LayoutInflater.from(context).inflate(LayoutIds.tab_button, this,
                false);
        view.setTag(position);
        view.setLayoutParams(tabLayoutParams);
        view.setTextAppearance(context, TextAppearanceIds.tabbar_button_model_text);
        view.setOnClickListener(tabClickListener);
        view.setText(text);
        view.setEnabled(!selected);

        tabs.add(view);
        addView(view);

        updateTabStates();
    }
}
