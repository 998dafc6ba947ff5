package com.selbero.azimov.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.strings.AppConfig2;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.tabs.TabLayout;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.DayPagerAdapter2;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.types.VisibilityType;
import com.selbero.azimov.events.DayChangedEvent;
import com.selbero.azimov.events.DrawerToggleEvent;
import com.selbero.azimov.events.FilterSettings;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.TabHost;
import com.selbero.azimov.items.DateViewBuilder;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.ui.ScheduleFilterFragment;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.QueryBuilder;
import com.selbero.azimov.util.ViewUtils;
import com.selbero.azimov.view.AzimovAdListView;
import com.selbero.azimov.view.AzimovTextView;

import java.lang.ref.WeakReference;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Shows schedule days as tabs over a ViewPager. Loader id 1122 loads the list of distinct days.
 * Every other loader id is a page position that indexes days.
 */
@SuppressLint({
    	"UnknownNullness",
    	"SyntheticAccessor"})
public class DayTabsPresenter implements LoaderManager.LoaderCallbacks<Cursor>,
	    LifecycleAware {

    protected final TabHost host;
    protected final Context context;
    protected Activity activity;
    protected final Nav settings;

    protected DayPagerAdapter2 adapter;
    protected List<Long> days = new ArrayList<>();

    /**
     * month tab data objects
     */
    List<DayTab> tabs = new ArrayList<>();

    /**
     * currently selected month
     */
    int selectedMonth = -1;

    private final String dateFormat = "yyyy-MM-dd";

    // Page list adapters, held weakly and keyed by page position. The same key is the page's
    // loader id, and an entry whose adapter was collected is dropped when its load finishes or
    // resets.
    private SparseArray<WeakReference<BaseCursorAdapter>> pageRefs = new SparseArray<>();

    private LoaderManager loaderManager;

    protected FilterSettings filter = new FilterSettings();

    // Page index of the chosen day, or -1 until one is picked or restored. At -1,
    // selectDayPosition may jump to the day closest to today.
    int lastSelectedDay = -1;

    /**
     * Click listener for the schedule list items.
     */
    private View.OnClickListener onClickListener = new ItemClickListener(this);

    // Pager and tab listeners added by bindTabLayout, kept so they can be replaced on the next bind.
    private ViewPager.OnPageChangeListener tabPageListener;
    private TabLayout.ViewPagerOnTabSelectedListener tabSelectedListener;
    private ViewPager.OnPageChangeListener dayPageListener;

    // First visible row of the selected day's list, used to scroll back after its cursor reloads.
    // -1 means none.
    private int lastEvent = -1;

    public DayTabsPresenter(TabHost host, Nav settings) {
	this.host = host;
	context = Controller.getContext();
	activity = host.getActivity();
	this.settings = settings;
	loaderManager = host.getTabLoaderManager();
	restoreFilter();
    }

    /**
     * set the tab mode and gravity
     */
    final void configureTabMode() {
	TabLayout tabLayout = host.getTabLayout();
	if (!ViewUtils.isNull(tabLayout)) {
	    tabLayout.setTabMode(TabLayout.MODE_FIXED);
	    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
	}
    }

    /**
     * rebuild the tabs
     */
    private void rebuildTabs() {
	bindTabLayout();
	scheduleReload();
    }

    /**
     * create the popup menu from the current tabs
     */
    private void showMonthMenu() {
	final Activity activity = host.getActivity();
	if (activity == null) {
	    return;
	}

	// no dates to display
	if (tabs.size() == 0) {
	    return;
	}

	// -1 means the month is not resolved yet. It is derived here before updateTitle, because
	// formatMonth indexes an array with it.
	if (selectedMonth < 0) {
	    selectedMonth = findMonthFor(lastSelectedDay);
	}

	updateTitle();

	View activityTitle = host.getTitleView();
	final PopupMenu popup = new PopupMenu(activity, activityTitle);

	Menu popupMenu = popup.getMenu();
	for (int i = 0; i < tabs.size(); i++) {
	    popupMenu.add(Menu.NONE, i, i, formatMonth(tabs.get(i).day));
	}

	popup.setOnMenuItemClickListener(new TabMenuItemClick(this));

	// do not add the click handler for a single menu item
	if (tabs.size() > 1) {

	    // show the popup menu on a title tap
	    activityTitle.setOnClickListener(new PopupMenuOpener(this, popup));
	}
    }

    /**
     * repopulate the titles and select them
     */
    private void refreshSelection() {
	// ok, select day for this month
	selectDayPosition();

	// update month menu
	showMonthMenu();
    }

    /**
     * load the top filter tabs in the background
     */
    private void scheduleReload() {
	// Runs only when a top filter feature is enabled. The tab strip is held weakly because the
	// task runs on a background executor and may outlive the view.
	if (AppConfig2.enableScheduleTabTopFilter() ||
		AppConfig2.enableScheduleTopfilterSelectorRollover()) {
	    // get topfilter data
	    WeakReference ref =
		    new WeakReference<>(host.getTabStrip());
	    TaskExecutor.getLight().execute(new FilterTabSetupTask(this, ref));
	}
    }

    /**
     * Configure ViewPager and set Adapter.
     */
    private ViewPager setupPager() {
	if (adapter == null) {
	    adapter = new DayPagerAdapter2(activity, this);
	}

	final ViewPager pager = host.getViewPager();

	pager.setAdapter(adapter);

	return pager;
    }

    /**
     * calculate the index of the tab that represents currently visible data page
     */
    final void refreshDays() {
	// set the "All" tab always at position 0
	if (AppConfig2.scheduleShowAll() &&
		(days.isEmpty() || days.get(0).longValue() != -1L)) {
	    // -1 marks the All tab. selectTodayIndex skips it, and it counts toward the adapter size.
	    days.add(0, Long.valueOf(-1L));
	}

	// The count is set before the tabs are rebuilt and selected, so setCurrentItem in selectTab
	// targets pages that exist.
	adapter.setCount(days.size());

	rebuildTabs();
	refreshSelection();
    }

    /**
     * restore the top filters
     */
    private void restoreFilter() {
	if (settings != null) {
	    long topFilterId = settings.getTopFilter();
	    if (topFilterId != -1) {
		filter.setTopFilter(topFilterId, false);
	    }

	    restoreSelectedDate();
	}
    }

    /**
     * reset the loaders
     */
    private void restartLoaders() {
	// Uses each registered page position as its loader id, so every page asks again for a cursor
	// under the current filter.
	for (int i = 0; i < pageRefs.size(); i++) {
	    final int page = pageRefs.keyAt(i);
	    loaderManager.restartLoader(page, null, this);
	}
    }

    /**
     * find the tab the represents day closest to today
     */
    private void selectTodayIndex() {

	TimeZone tz = DateUtils2.getTimeZone();
	Calendar cal = Calendar.getInstance(tz);
	cal.setTime(DateUtils2.getNow());
	// Moves "now" back by the configured hour offset, matching the day grouping in
	// createEventsLoader. With an offset of 4, 02:00 still counts as the previous day.
	cal.add(Calendar.HOUR, -DateUtils2.getHourOffset());

	int i, currentDay = -1;

	// Stops at the first tab that is today or later. This relies on days being in ascending order.
	for (i = 0; i < days.size(); i++) {

	    long tabTime = days.get(i).longValue();
	    Calendar tabCal = Calendar.getInstance(tz);
	    tabCal.setTimeInMillis(tabTime);

	    // skip all events, if found
	    if (tabTime == -1L) {
		continue;
	    }

	    // days match in the same year
	    int yearDiff = tabCal.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
	    if (yearDiff == 0 && tabCal.get(Calendar.DAY_OF_YEAR) == cal
		    .get(Calendar.DAY_OF_YEAR)) {
		break;
	    }

	    // check if the tab day has not yet passed
	    int maxDays = (yearDiff > 0)
		    ? cal.getActualMaximum(Calendar.DAY_OF_YEAR)
		    : tabCal.getActualMaximum(Calendar.DAY_OF_YEAR);
	    int tabDays = tabCal.get(Calendar.DAY_OF_YEAR);
	    int todayDays = cal.get(Calendar.DAY_OF_YEAR);

	    int diff = (yearDiff * maxDays) + tabDays;
	    if (diff > todayDays) {
		break;
	    }
	}
	currentDay = (i < days.size()) ? i : -1;

	// select the last tab if could not find the current one
	if (currentDay == -1) {
	    currentDay = days.size() - 1;
	    // Clamped so an empty days list still gives 0. selectTab ignores positions outside the tab
	    // count.
	    currentDay = (currentDay < 0) ? 0 : currentDay;
	}

	selectTab(currentDay);
	lastSelectedDay = currentDay;
    }

    /**
     * select day position using the selected month or find it from last selected day
     */
    private void selectDayPosition() {

	// Today's tab is chosen only on the first selection; afterwards the stored day wins. If the
	// pager already shows that day, setCurrentItem would not change the page, so the month and
	// title are updated here directly.
	if (lastSelectedDay < 0 && AppConfig2.scheduleSelectClosestDay()) {
	    selectTodayIndex();
	} else {
	    int selected = host.getViewPager().getCurrentItem();

	    // change selected tab otherwise
	    if (selected == lastSelectedDay) {

		selectedMonth = findMonthFor(lastSelectedDay);
		updateTitle();
	    } else {
		host.getViewPager().setCurrentItem(lastSelectedDay);
	    }
	}
    }

    /**
     * update month menu title and font case
     */
    final void updateTitle() {

	TextView activityTitle = host.getTitleView();
	// Expects a Calendar-style month from 0 to 11. A negative value throws
	// ArrayIndexOutOfBoundsException.
	String title = formatMonth(selectedMonth);

	if (host.isSwipeEnabled()) {
	    title = title.toUpperCase();
	}

	activityTitle.setText(title);
    }

    final int getTabDay(final int index) {
	return tabs.get(index).day;
    }

    /**
     * find month by a tab index
     * <p/>
     * Walks the months list and returns the last month whose start index
     * is not above the searchDay.
     *
     * @param searchDay index of the tab representing a day
     */
    private int findMonthFor(final int searchDay) {
	// Assumes tabs are ordered by startIndex. Example: start indices 0, 5 and 12 with searchDay 7
	// stop at the third tab and return the second tab's month. The first tab wins even when
	// searchDay is below its start, and no tabs gives 0.
	DayTab latestTabWithIndexLowerThanSearchedDay = null;
	int startsOnIndex = 0;
	for (int i = 0; i < tabs.size(); i++) {
	    final DayTab tab = tabs.get(i);
	    if ((latestTabWithIndexLowerThanSearchedDay != null) &&
		    (tab.startIndex > searchDay)) {
		startsOnIndex = latestTabWithIndexLowerThanSearchedDay.day;
		break;
	    }
	    latestTabWithIndexLowerThanSearchedDay = tab;
	}

	if (latestTabWithIndexLowerThanSearchedDay != null) {
	    startsOnIndex = latestTabWithIndexLowerThanSearchedDay.day;
	}

	return startsOnIndex;
    }

    final void selectTab(int position) {
	TabLayout tabLayout = host.getTabLayout();
	if (position < 0 || position >= tabLayout.getTabCount()) {
	    return;
	}

	final TabLayout.Tab tab = tabLayout.getTabAt(position);
	if (tab != null) {
	    // Position 0 only posts a DayChangedEvent. Other positions go through their tab, and the
	    // pager is moved in both cases.
	    if (position == 0) {
		EventBus.post(new DayChangedEvent(position));
	    } else {
		tab.select();
	    }
	}

	host.getViewPager().setCurrentItem(position);
    }

    /**
     * setup list of distinct days for which there are events to show
     *
     * @return query
     */
    protected Loader<Cursor> createEventsLoader() {
	// group the events by the day they start on

	// The database keeps the event's own times (as the day lists read them), so only the
	// configured hour offset shifts them: with an offset of 4 the modifier is '-4 hour'.
	int day_offset = -DateUtils2.getHourOffset();

	QueryBuilder qb = new QueryBuilder(
		"SELECT date(time_start, '" + day_offset + " hour') AS day");

	qb.append(" FROM event");

	// check if any events are locked
	boolean has_locked_content =
		CursorUtils.tableExists(DatabaseManager.getDatabase(), "Allowed") && AppConfig2
			.scrollCalendarShowAllDaysWithPermission();

	// only events with a start time that are shown in the schedule
	qb.append(" WHERE time_start IS NOT NULL AND show_whatson=1");

	// Locked events are filtered only when the Allowed table exists and the config enables it.
	if (has_locked_content) {
	    // - skip events marked invisible in the allowed table
	    qb.append(
		    " AND event.serial NOT IN (SELECT id FROM Allowed WHERE allowed = " +
			    VisibilityType.invisible.getColumnValue()
			    + " AND type = 'event')");
	}

	// One row per shifted calendar day.
	qb.append(" GROUP BY day");
	qb.append(" ORDER BY time_start");

	return new CategoryList(context, qb);
    }

    /**
     * fill and attach the concrete tab layout for this finally specified
     * host context
     */
    public void bindTabLayout() {
	TabLayout tabLayout = host.getTabLayout();
	if (tabLayout != null) {
	    addTabs(tabLayout);

	    // add OnPageChangeListener which is responsible for selecting right
	    // tab
	    TabLayout.TabLayoutOnPageChangeListener tabPageChangeListener =
		    new TabLayout.TabLayoutOnPageChangeListener(tabLayout);

	    if (tabPageListener != null) {
		host.getViewPager().removeOnPageChangeListener(tabPageListener);
	    }
	    tabPageListener = tabPageChangeListener;
	    host.getViewPager().addOnPageChangeListener(tabPageChangeListener);

	    // set OnTabSelectedListener which is responsible for setting current
	    // item of the pager
	    if (tabSelectedListener != null) {
		tabLayout.removeOnTabSelectedListener(tabSelectedListener);
	    }
	    tabSelectedListener =
		    new TabLayout.ViewPagerOnTabSelectedListener(host.getViewPager());
	    tabLayout.addOnTabSelectedListener(tabSelectedListener);

	    // loader was restarted? -> select old tab to re-pick the
	    // configuration
	    if (lastSelectedDay > -1) {
		selectTab(lastSelectedDay);
	    }

	    tabLayout.post(new TabLayoutShower(this, tabLayout));
	}

	if (dayPageListener != null) {
	    host.getViewPager().removeOnPageChangeListener(dayPageListener);
	}
	dayPageListener = new TabPageChangeListener(this);
	host.getViewPager().addOnPageChangeListener(dayPageListener);
    }

    public void init() {

	// The pager adapter must exist before its count is set. Days load once through loader 1122,
	// and later calls reuse the list.
	setupPager();
	adapter.setCount(days.size());

	// load the days when none are known yet
	if (days.isEmpty()) {
	    loaderManager.restartLoader(1122, null, this);
	} else {
	    refreshDays();
	}
    }

    protected void resetAdapter() {
	final ViewPager pager = host.getViewPager();
	// Setting the adapter again resets the pager position, so the current page is captured first
	// and restored afterwards.
	int position = pager.getCurrentItem();
	pager.setAdapter(adapter);
	pager.setCurrentItem(position);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
	// Any id other than 1122 must be a valid index into days.
	return (id != 1122) ?
		createDayLoader(id) :
		createEventsLoader();
    }

    @com.squareup.otto.Subscribe
    public void onNewScheduleFilters(FilterSettings filter) {
	// Replaces the filter, rebuilds the host tabs, then reloads every registered page.
	this.filter = filter;

	host.refreshTabs();
	restartLoaders();
    }

    protected void restoreSelectedDate() {

	// restore selected
	Long l = HashUtils
		.parseLongOr(settings.getCategory(), (Long) null);
	// A null result leaves the filter's category as it was.
	if (l != null) {
	    filter.setCategory(l.longValue());
	}
    }

    protected void selectDay(final int day) {

	EventBus.post(new DayChangedEvent(day));
	host.getViewPager().setCurrentItem(day);

	selectedMonth = findMonthFor(day);
	lastSelectedDay = day;
	updateTitle();
    }

    @Override
    public void onStart() {
	EventBus.register(this);
	if (adapter != null)
	    adapter.start();

    }

    public long getDayTime(final int position) {
	return days.get(position).longValue();
    }

    /**
     * create loader for day / index
     */
    protected Loader<Cursor> createDayLoader(int day) {

	long dayTime = days.get(day).longValue();

	EventLoaderBuilder builder = filter.createLoaderBuilder(dayTime);
	builder.setShowChildEvents(settings.isShowChildEvents());
	return builder.build();
    }

    @Override
    public void onRestart(Bundle bundle) {
	// These keys are the ones read back in onRestoreState.
	bundle.putSerializable("top_filter", filter);
	bundle.putInt("state_last_selected_day", lastSelectedDay);
	bundle.putInt("state_last_event", lastEvent);
    }

    /**
     * fill the dates used in tabs
     */
    private void addTabs(final TabLayout tabLayout) {

	Calendar c = Calendar.getInstance(DateUtils2.getTimeZone());

	DateViewBuilder builder = new DateViewBuilder();

	// clear tabs, as we re-create it with all existing days
	tabLayout.removeAllTabs();

	// One tab per days entry, in order, so the tab index equals the page and days index.
	for (int i = 0; i < days.size(); i++) {

	    // inflate and update custom view for the tab
	    final TabLayout.Tab tab =
		    tabLayout.newTab();

	    c.setTimeInMillis(days.get(i).longValue());

	    // add the view to the tab
	    tab.setCustomView(builder.createView(c));

	    // add tab
	    tabLayout.addTab(tab);
	}
    }

    public BaseCursorAdapter createDayPage(int position) {
	// empty message for the list
	String emptyMessageToDisplay = "";

	// create adapter
	ViewTags tags = ViewTags
		.newInstance((FragmentActivity) activity, null, onClickListener,
			emptyMessageToDisplay);

	tags.setSectionsEnabled(AppConfig2.scheduleEnableNameIndexSections());

	return tags;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public boolean handleBackPressed() {
	return false;
    }

    @Override
    public void onStop() {
	EventBus.unregister(this);
	if (adapter != null)
	    adapter.stop();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
	// Requires init to have run, because adapter is used without a null check.
	AzimovAdListView view = adapter.getListView(lastSelectedDay);
	if (view == null || view.getAdapter() == null) {
	    // no list content yet -> keep the stored position
	} else {
	    lastEvent = view.getFirstVisiblePosition();
	}
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cl, Cursor cursor) {
	// Results for 1122 are the day list and are handled only while the host still has an activity.
	// Any other value of cl.getId() is a page position.
	if (cl.getId() != 1122) {
	    // and the position is the actual day
	    loadDayCursor(cl.getId(), cursor);
	} else {
	    if (host.getActivity() != null) {
		loadCursorEvents(cursor);
	    }
	}
    }

    private void loadDayCursor(final int dayPosition, Cursor cursor) {
	// A null cursor leaves the page's current cursor in place.
	if (cursor == null) {
	    // no action - keep using the old one
	    return;
	}

	WeakReference<BaseCursorAdapter> ref = pageRefs.get(dayPosition);
	if (ref != null) {
	    BaseCursorAdapter adapter = ref.get();

	    if (adapter != null) {
		// The local adapter is the page's list adapter, while this.adapter is the pager adapter.
		adapter.setCursor(cursor);

		// scroll the view to a selected event
		if (dayPosition == lastSelectedDay && lastEvent > -1 &&
			lastEvent < cursor.getCount()) {
		    this.adapter.setPageSelection(dayPosition, lastEvent);
		} else {
		    this.adapter.setPageCursor(dayPosition, cursor);
		}
	    } else {
		// remove the dead ref
		pageRefs.remove(dayPosition);
	    }
	}
    }

    private String formatMonth(Integer month) {
	String[] months = new DateFormatSymbols().getMonths();
	return months[month];
    }

    /**
     * Build the tabs from the loaded days cursor
     */
    private void loadCursorEvents(final Cursor cursor) {
	// skip missing, closed or exhausted cursors
	if (cursor == null || cursor.isClosed() || cursor.isAfterLast()) {
	    return;
	}

	// Month tabs are built on the light executor, and the cursor is handed over open.
	TaskExecutor.getLight().execute(new MonthTabsBuilder(this, cursor));
    }

    @Override
    public void onRestoreState(Bundle bundle) {
	if (bundle == null) {
	    return;
	}

	if (bundle.containsKey("top_filter")) {
	    filter = (FilterSettings) bundle.getSerializable("top_filter");
	}

	// Missing keys fall back to -1.
	lastSelectedDay = bundle.getInt("state_last_selected_day", -1);
	lastEvent = bundle.getInt("state_last_event", -1);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cl) {
	// Only page loaders clear their cursor here. Loader 1122 is ignored.
	if (cl.getId() != 1122) {

	    // and the position is the actual day
	    int dayPosition = cl.getId();

	    WeakReference<BaseCursorAdapter> ref = pageRefs.get(dayPosition);
	    if (ref != null) {
		BaseCursorAdapter adapter = ref.get();

		if (adapter != null) {
		    adapter.setCursor(null);
		} else {
		    // remove the dead ref
		    pageRefs.remove(dayPosition);
		}

	    }
	}
    }

    // Replaces any earlier adapter at this position and starts its loader with the position as id.
    // Only a weak reference is kept, so the page controls the adapter's lifetime.
    public void registerPage(BaseCursorAdapter adapter, int position) {
	pageRefs.put(position, new WeakReference<>(adapter));

	loaderManager.restartLoader(position, null, this);
    }

    public Menu addFilterMenuItem(Menu menu) {

	if (ScheduleFilterFragment.isAnyFilterVisible(context)) {
	    boolean filtersOn = filter.isFilterActive();

	    // The label and icon show what a tap would do: filters_off while filters are active.
	    String title = context.getString(filtersOn ?
	    StringRes.filters_off :
	    StringRes.filters_on).toUpperCase();

	    // Id 234 is matched again in onMenuItemSelected.
	    MenuItem item = menu.add(0, 234, 0, title);

	    Drawable icon = ContextCompat
		    .getDrawable(context,
			    filtersOn ?
			    DrawableIds.filter_icon_off : DrawableIds.filter_icon_on)
			    .mutate();

	    // use internal TextView implementation
	    AzimovTextView textView = new AzimovTextView(context, 1);
	    int padding = AppUtil.dpToPx(6);
	    textView.setPadding(padding, padding, padding, padding);
	    textView.setTextSize(12);
	    textView.setBackgroundColor(ResourceUtils2
		    .getColor(Controller.getContext(),
			    (ColorRes.actionbar_filters_bg_textColor)));

	    // Icon mode shows only the drawable. Otherwise the title is shown, colored by filter
	    // state.
	    if (AppConfig2.scheduleShowFilterIcon()) {
		textView.setCompoundDrawablesWithIntrinsicBounds(icon, null,
			null, null);
	    } else {
		textView.setText(title);
		int color = ColorRes.actionbar_filters_off_textColor;
		if (!filtersOn) {
		    color = ColorRes.actionbar_filters_on_textColor;
		}
		textView.setTextColor(ResourceUtils2
			.getColor(context, color));

		textView.setGravity(Gravity.CENTER);
	    }

	    textView.setOnClickListener(new FilterToggleListener(this));

	    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    item.setActionView(textView);
	}
	return menu;
    }

    public void onMenuItemSelected(final MenuItem item) {
	if (item.getItemId() == 234) {
	    EventBus.post(
		    new DrawerToggleEvent(Gravity.END,
			    DrawerToggleEvent.Action.toggle));
	}
    }

    // day is the month shown in the title and menu, and startIndex is the first page index of that
    // month. Equality uses both fields.
    class DayTab {
	public final int day;
	public final int startIndex;

	public DayTab(int day, int startIndex) {
	    this.day = day;
	    this.startIndex = startIndex;
	}

	@Override
	public boolean equals(Object o) {
	    if (this == o) return true;
	    if (!(o instanceof DayTab)) return false;

	    DayTab days = (DayTab) o;

	    if (day != days.day) return false;
	    return startIndex == days.startIndex;
	}

	@Override
	public int hashCode() {
	    return 31 * day + startIndex;
	}
    }
}
