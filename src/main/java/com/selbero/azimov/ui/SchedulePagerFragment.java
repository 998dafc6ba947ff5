/*
 * Hosts the schedule as day tabs over a ViewPager, with a top bar, an optional short-month label
 * and a filter tab strip, all styled from theme colors and config values. onCreate picks the tab
 * presenter by navigation path and registers it. onActivityCreated binds the views, styles the top
 * bar and then calls init on the presenter. The pager, tab layout, strip and loader manager are
 * exposed through the TabHost getters. While the presenter exists, options-menu building and item
 * clicks go to it, and onDestroy clears it. getAction always returns SyncRole.MASTER.
 */
package com.selbero.azimov.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DimenRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.analytics.DayTabsPresenter;
import com.selbero.azimov.analytics.EventDayTabsController;
import com.selbero.azimov.interfaces.Marker;
import com.selbero.azimov.interfaces.TabHost;
import com.selbero.azimov.items.DateViewBuilder;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.TextStyler;
import com.selbero.azimov.view.FilterTabStrip;

public class SchedulePagerFragment extends BaseNavFragment implements Marker, TabHost {
    private FilterTabStrip filterTabStrip;
    /**
     * Set in onCreate and cleared in onDestroy; the null checks in the menu code and in setAction
     * cover the time after onDestroy.
     */
    DayTabsPresenter daysAdapter;
    private ViewPager daysPager;
    TabLayout tabLayout;
    private View topBar;
    private TextView txtMonth;
    /**
     * Set only when the short date format styles the month label; isSwipeEnabled returns it, so it
     * stays false otherwise.
     */
    private boolean uppercaseMonth;

    /**
     * StateListDrawable uses the first state that matches, so the pressed state goes before the
     * empty array, which matches every state. Each state is added only if its theme color
     * resolves, so with no pressed color every state shows the normal color.
     */
    private Drawable createIndicatorBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        ResourceUtils2.ThemeColorBuilder pressedBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        pressedBuilder.resource(ColorRes.sliding_tab_group_bg_color_pressed);
        Integer pressedColor = pressedBuilder.build();
        if (pressedColor != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor.intValue()));
        }
        ResourceUtils2.ThemeColorBuilder normalBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        normalBuilder.resource(ColorRes.sliding_tab_group_bg_color_normal);
        Integer normalColor = normalBuilder.build();
        if (normalColor != null) {
            stateListDrawable.addState(new int[0], new ColorDrawable(normalColor.intValue()));
        }
        return stateListDrawable;
    }

    private ColorStateList createTabTextColors() {
        // Order matters: checked, then pressed, then default, because ColorStateList takes the
        // first match. Each result is unboxed, so all three theme colors must resolve.
        int[][] states = {new int[]{android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}, new int[0]};
        int[] colors = new int[3];
        ResourceUtils2.ThemeColorBuilder checkedBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        checkedBuilder.resource(ColorRes.sliding_tab_group_font_color_checked);
        colors[0] = checkedBuilder.build().intValue();
        ResourceUtils2.ThemeColorBuilder pressedBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        pressedBuilder.resource(ColorRes.sliding_tab_group_font_color_pressed);
        colors[1] = pressedBuilder.build().intValue();
        ResourceUtils2.ThemeColorBuilder normalBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        normalBuilder.resource(ColorRes.sliding_tab_group_font_color_normal);
        colors[2] = normalBuilder.build().intValue();
        return new ColorStateList(states, colors);
    }

    private DayTabsPresenter createTabAdapter() {
        // An exact path match on "/schedule_with_categories" gets EventDayTabsController; any
        // other path gets the plain DayTabsPresenter.
        return getNavigation().getPath().equals("/schedule_with_categories") ? new EventDayTabsController(this, getNavigation()) : new DayTabsPresenter(this, getNavigation());
    }

    /**
     * Uses tabLayout through getTabLayout, so bindViews must run before this; each color is
     * applied only if it resolves.
     */
    private void applyTabColors() {
        ResourceUtils2.ThemeColorBuilder backgroundBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        backgroundBuilder.resource(ColorRes.sliding_tab_bg);
        Integer backgroundColor = backgroundBuilder.build();
        if (backgroundColor != null) {
            getTabLayout().setBackgroundColor(backgroundColor.intValue());
        }
        ResourceUtils2.ThemeColorBuilder underlineBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        underlineBuilder.resource(ColorRes.sliding_tab_item_underlineColor);
        Integer underlineColor = underlineBuilder.build();
        if (underlineColor != null) {
            getTabLayout().setSelectedTabIndicatorColor(underlineColor.intValue());
        }
    }

    private void styleMonthText() {
        ResourceUtils2.ValueBuilder uppercaseBuilder = ResourceUtils2.ValueBuilder.from(getContext());
        uppercaseBuilder.resource(AppIntegerIds.calendar_month_text_textUppercase);
        // Only the integer 1 counts as uppercase; 0 or 2 give false.
        this.uppercaseMonth = uppercaseBuilder.integer().intValue() == 1;
        int style = ResourceUtils2.getInteger(AppIntegerIds.calendar_short_month_text_style);
        this.txtMonth.setTypeface(null, style);
        // The same style value is applied both as the typeface style and through TextStyler.
        TextStyler.get(getContext()).apply(this.txtMonth, style);
        ResourceUtils2.ValueBuilder paddingBuilder = ResourceUtils2.ValueBuilder.from(getContext());
        paddingBuilder.resource(DimenRes.sliding_tab_day_selector_short_month_side_padding_dp);
        // The same padding goes on the left and right, with none on the top or bottom.
        int padding = paddingBuilder.pixelSize();
        this.txtMonth.setPadding(padding, 0, padding, 0);
        TextView textView = this.txtMonth;
        ResourceUtils2.ValueBuilder textSizeBuilder = ResourceUtils2.ValueBuilder.from(getContext());
        textSizeBuilder.resource(DimenRes.sliding_tab_group_textSize);
        textView.setTextSize(textSizeBuilder.dimension().floatValue());
        this.txtMonth.setTextColor(createTabTextColors());
        ResourceUtils.setBackgroundDrawable(this.txtMonth, createIndicatorBackground());
    }

    private void setupTopBar() {
        ResourceUtils2.ThemeColorBuilder builder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        builder.resource(ColorRes.tabpageindicator_bg);
        Integer color = builder.build();
        if (color != null) {
            this.topBar.setBackgroundColor(color.intValue());
        }
        // The month label is styled only in short date format; otherwise it is GONE and takes no
        // space.
        if (new DateViewBuilder().isShortFormat()) {
            styleMonthText();
        } else {
            this.txtMonth.setVisibility(View.GONE);
        }
        applyTabColors();
    }

    @Override
    public boolean isSwipeEnabled() {
        return this.uppercaseMonth;
    }

    @Override
    public androidx.loader.app.LoaderManager getTabLoaderManager() {
        // Returns the activity's loader manager rather than this fragment's own.
        return getActivity().getSupportLoaderManager();
    }

    @Override
    public Fragment getSupportFragmentManager() {
        // Builds a new ScheduleFilterFragment on every call, passing the navigation as an Android
        // Uri under "navigation".
        Fragment scheduleFilterFragment = new ScheduleFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("navigation", getNavigation().toAndroidUri());
        scheduleFilterFragment.setArguments(bundle);
        return scheduleFilterFragment;
    }

    @Override
    public ViewPager getViewPager() {
        return this.daysPager;
    }

    @Override
    public TabLayout getTabLayout() {
        return this.tabLayout;
    }

    @Override
    public FilterTabStrip getTabStrip() {
        return this.filterTabStrip;
    }

    @Override
    public void refreshTabs() {
        // Invalidating the options menu makes onCreateOptionsMenu run again, so the presenter can
        // add its filter item again.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        this.daysAdapter = createTabAdapter();
        // The adapter is created here, before onActivityCreated() calls init on it.
        addListener(this.daysAdapter, bundle);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.fragment_schedule_pager, viewGroup, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is built only while the fragment is visible; the presenter's addFilterMenuItem
        // returns the menu passed on to super, and with no presenter the menu goes to super
        // unchanged.
        if (isVisible()) {
            super.onCreateOptionsMenu(this.daysAdapter != null ? this.daysAdapter.addFilterMenuItem(menu) : menu, menuInflater);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // bindViews must come before setupTopBar, which uses topBar and txtMonth; getView() must
        // be non-null here.
        bindViews(getView());
        setupTopBar();
        super.onActivityCreated(bundle);
        // init runs last, after super.onActivityCreated. daysAdapter was set in onCreate() and is cleared only in onDestroy.
        this.daysAdapter.init();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (this.daysAdapter != null) {
            // The presenter sees every item, but the return value is always super's result.
            this.daysAdapter.onMenuItemSelected(menuItem);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so later menu or setAction calls skip the presenter.
        this.daysAdapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setAction(SyncRole syncRole) {
        super.setAction(syncRole);
        // tabLayout is null until onActivityCreated binds it; each call sets tab mode 0 and adds
        // another TabModeLayoutListener.
        if (this.daysAdapter != null && this.tabLayout != null) {
            this.tabLayout.setTabMode(0);
            this.tabLayout.addOnLayoutChangeListener(new TabModeLayoutListener(this));
        }
    }

    @Override
    public TextView getTitleView() {
        // The title view is the month label, which may be hidden when the date format is not
        // short.
        return this.txtMonth;
    }

    private void bindViews(View view) {
        this.daysPager = (ViewPager) view.findViewById(IdResources.pager_days);
        this.tabLayout = (TabLayout) view.findViewById(IdResources.tabs);
        this.txtMonth = (TextView) view.findViewById(IdResources.txt_month);
        this.filterTabStrip = (FilterTabStrip) view.findViewById(IdResources.layout_top_filter);
        this.topBar = view.findViewById(IdResources.top_bar);
    }

    @Override
    public SyncRole getAction() {
        return SyncRole.MASTER;
    }
}
