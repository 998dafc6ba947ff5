/*
 * Builds the schedule filter screen as one list of header rows, switches, tab bars, a time slider
 * and two cursor-backed adapters, with each section gated by app configuration. The settings live
 * in one FilterSettings object. A change is committed through applyFilters, which refreshes the
 * clear button and posts the object on the event bus. A FilterSettings received from the bus
 * replaces the object and rebuilds the list. Two loaders fill the top-filter and category
 * adapters, and a progress view replaces the list until a load finishes. A schedule id other than
 * -1 hides the top-level filters and shows the back button.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.appinfo.Product;
import app.db.query.StringLookup;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import c.c.a.a.b_2;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.adapters.CheckableRowAdapter;
import com.selbero.azimov.adapters.TopFilterAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.events.FilterSettings;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.EventLoaderHelper;
import com.selbero.azimov.model.PriceLevels;
import com.selbero.azimov.model.ProximityOptions;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.TimeRangeSettings;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.GeoUtils;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.view.AzimovSwitch;
import com.selbero.azimov.view.RangeSeekBar;
import com.selbero.azimov.view.TabBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public class ScheduleFilterFragment extends BaseContentFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Current filter state; it is replaced wholesale when new settings arrive from the bus, so
     * code must read the field rather than cache the object.
     */
    FilterSettings filters;
    /**
     * -1 means no schedule is selected; see hasScheduleId.
     */
    long scheduleId = -1;
    /**
     * Controls both whether the advanced sections are built and the label and arrow of the toggle
     * row.
     */
    boolean showAdvanced;
    /**
     * Fed by the top-filter loader; it stays null until the schedule day filter is added, hence
     * the null check in onLoaderReset.
     */
    TopFilterAdapter categoryAdapter;
    private CheckableRowAdapter eventFilterAdapter;
    boolean filtersReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.filters, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh settings are created on each view creation, so only the category from the
        // navigation arguments carries over.
        filters = new FilterSettings();

        Nav params = getNavigationArgs();
        if (params != null) {

            // Long.parseLong below runs only after this check returns non-null for the same
            // string.
            if (HashUtils.parseLongOr(params.getCategory(), null) != null) {
                this.filters.setCategoryId(Long.parseLong(params.getCategory()));
            }
        }
    }

    protected boolean hasFilterLayout() {
        return true;
    }

    protected void onFilterSetup() {
    }

    @Override
    protected void setupContent() {
        // Content setup always rebuilds the whole filter list.
        buildFilters();
    }

    /**
     * Rebuilds the whole list on each call. With the top filter enabled and no schedule id, the
     * day filter is added, plus the advanced toggle if any other filter is enabled. The remaining
     * sections appear only when the top filter is disabled or showAdvanced is set. Within them,
     * time, proximity, friends and price also need no schedule id and their own config, while
     * categories need only isDayPickerRestricted. E.g. with the top filter on, showAdvanced false
     * and no id, only the day filter header, the top-filter adapter and the toggle are added.
     */
    protected void buildFilters() {
        b_2 adapter = new b_2();

        bindBackButton();
        // Shown right away; addScheduleDayFilter and addCategoryFilter hide the list again while
        // their loaders run.
        setListShown(true);

        boolean hasId = hasScheduleId();

        if (isScheduleFilterEnabled() && !hasId) {
            addScheduleDayFilter(adapter);
            if (anyFilterEnabled(getContext())) {
                addAdvancedFiltersToggle(adapter);
            }
        }

        if (!isScheduleFilterEnabled() || showAdvanced) {
            if (!hasId) {
                if (isTimeFilterEnabled()) addTimeFilter(adapter);
                if (isProximityEnabled()) addProximityFilter(adapter);
                if (isFriendsFilterEnabled()) addFriendsFilter(adapter);
                if (isPriceFilterEnabled()) addPriceFilter(adapter);
            }
            if (isDayPickerRestricted(getContext())) {
                addCategoryFilter(adapter);
            }
        }

        bindClearButton();

        // if we are not showing advanced
        if (!showAdvanced)
            // clear the selected count
            updateSelectedCount(Collections.<Long>emptySet());

        // bind the list
        setListAdapter(adapter);
    }

    /**
     * The back button shows only when there is a schedule id, and its click listener is given this
     * fragment.
     */
    private void bindBackButton() {
        View view = getView();
        if (view == null) return;
        View back = view.findViewById(IdResources.back);
        if (hasScheduleId()) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new FilterClickListener(this));
        } else {
            back.setVisibility(View.GONE);
        }
    }

    /**
     * Called both when the list is built and on every applyFilters, so the button tracks the
     * current settings.
     */
    final void bindClearButton() {
        View view = getView();
        if (view == null) return;
        View clearBtn = view.findViewById(IdResources.clear_btn);
        if (filters.hasActiveFilters() && !hasScheduleId()) {
            clearBtn.setVisibility(View.VISIBLE);
            clearBtn.setOnClickListener(new ClickDelegate(this));
        } else {
            clearBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Single path for committing a change: the clear button is refreshed, then the same settings
     * object is posted on the bus for its subscribers.
     */
    final void applyFilters() {
        bindClearButton();
        EventBus.post(this.filters);
    }

    final void clearFilters() {
        // Reset mutates the shared settings object in place before it is posted.
        this.filters.reset();
        applyFilters();
    }

    private void addAdvancedFiltersToggle(b_2 adapter) {

        View v = View.inflate(getContext(), LayoutIds.advanced_filters, null);

        TextView title = v.findViewById(IdResources.advanced_filters_title);
        ImageView arrow = v.findViewById(IdResources.advanced_filters_arrow);

        // Label and arrow are fixed when the row is built, so they change only when buildFilters
        // runs again.
        if (showAdvanced) {
            title.setText(getString(StringRes.filters_advanced_show_less));
            arrow.setImageResource(DrawableIds.showall_uparrow);
        } else {
            title.setText(getString(StringRes.filters_advanced_show_more));
            arrow.setImageResource(DrawableIds.showall_downarrow);
        }

        v.setOnClickListener(new ToggleClickListener(this));

        adapter.a(v);
    }

    protected void addFriendsFilter(b_2 adapter) {
        adapter.a(
                ImageUtils.ActionLinkBuilder
                        .of(getActivity(), StringLookup.lookup("eventsfilters_friends"))
                        .build()
        );

        // The switch starts from the friends-only setting, and changes go to a listener that holds
        // this fragment.
        Switch checkbox = new AzimovSwitch(getActivity());
        checkbox.setText(StringLookup.lookup("eventsfilters_friends_descr"));
        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // A padding of 10 dp, converted to pixels for the current density.
        int padding = AppUtil.dpToPx(10);
        checkbox.setPadding(padding, padding, padding, padding);
        checkbox.setChecked(filters.isFriendsOnly());

        checkbox.setOnCheckedChangeListener(new ToggleCheckedListener(this));

        adapter.a(checkbox);
        adapter.a(ImageUtils.createSpacer(getActivity(), 5));
    }

    protected void addPriceFilter(b_2 adapter) {
        adapter.a(
                ImageUtils.ActionLinkBuilder
                        .of(getContext(), StringRes.eventsfilters_price)
                        .build()
        );

        TabBarView filterPrice = new TabBarView(getActivity());
        filterPrice.setOnTabSelectedListener(new ItemSelectListener(this));

        // Each price level becomes a tab; the preselected tab comes from PriceLevels.getSelected,
        // not from the filter settings.
        for (int price : PriceLevels.all()) {
            String label = PriceLevels.labelFor(getContext(), price);
            filterPrice.addTab(price, label, price == PriceLevels.getSelected(getContext()));
        }
        adapter.a(filterPrice);
        adapter.a(ImageUtils.createSpacer(getActivity(), 5));
    }

    protected void addProximityFilter(b_2 adapter) {
        adapter.a(
                ImageUtils.ActionLinkBuilder
                        .of(getContext(), StringRes.eventsfilters_proximity)
                        .build()
        );

        TabBarView filterProximity = new TabBarView(getActivity());
        filterProximity.setOnTabSelectedListener(new RecyclerItemListener(this));

        for (int proximity : ProximityOptions.all()) {
            String label;
            // -1 is the option labelled all; other values are distances, shown in miles or
            // kilometres depending on the unit setting.
            if (proximity == -1) {
                label = getActivity().getString(StringRes.all);
            } else {
                if (GeoUtils.usesImperialUnits()) {
                    // The plural form is chosen by the distance, which is also the format
                    // argument, so 5 gives the plural string filled with 5.
                    label = getActivity().getResources().getQuantityString(StringResources.x_mi, proximity, proximity);
                } else {
                    label = getActivity().getString(StringRes.x_km, proximity);
                }
            }

            filterProximity.addTab(proximity, label, proximity == filters.getProximity());
        }

        adapter.a(filterProximity);
        adapter.a(ImageUtils.createSpacer(getActivity(), 5));
    }

    private void addScheduleDayFilter(b_2 adapter) {
        ImageUtils.ActionLinkBuilder aBuilder = ImageUtils.ActionLinkBuilder.of(getActivity(), SemanticStrings.filterScreenFilter());
        adapter.a(aBuilder.build());

        // The adapter starts from the current top filters; its cursor arrives later in
        // onLoadFinished.
        this.categoryAdapter = new TopFilterAdapter(getContext(), new TagClickListener2(this), filters.getTopFilters());

        adapter.a(categoryAdapter);

        // Hides the list until the top-filter cursor is delivered.
        restartLoader(LOADER_TOPFILTER);
    }

    final void restartCategoryLoader() {
        restartLoader(LOADER_CATEGORY_FILTER);
    }

    /**
     * restartLoader discards any earlier result for the id, so each rebuild reloads the cursor;
     * setListShown(false) here pairs with setListShown(true) in onLoadFinished.
     */
    private void restartLoader(int id) {
        setListShown(false);
        getLoaderManager().restartLoader(id, null, this);

    }

    /**
     * Switches between the progress view and the list, and does nothing when the view or either
     * child is missing, e.g. in a layout without a progress view.
     */
    @Override
    public void setListShown(boolean shown) {
        View view = getView();
        if (view == null) return;
        View progress = view.findViewById(IdResources.empty_progress);
        View list = view.findViewById(android.R.id.list);
        if (progress != null && list != null) {
            if (!shown) {
                list.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addCategoryFilter(b_2 adapter) {

        String name;
        // Without a schedule the header uses the general categories label; with one it shows that
        // schedule category's name.
        if (!hasScheduleId()) name = SemanticStrings.filterScreenCategories();
        else name = Category.getNameById(scheduleId);

        ImageUtils.ActionLinkBuilder aBuilder = ImageUtils.ActionLinkBuilder.of(getActivity(), name);
        aBuilder.setPrefix("schedule_filter_");
        adapter.a(aBuilder.build());

        Category category = new Category(scheduleId);
        // childIds drives the all row, the checkmark listener and the selected count.
        Set<Long> childIds = category.getChildIds(getContext());

        View allCategoryRow = null;
        // The all row exists only when there is a schedule id, so allCategoryRow otherwise stays
        // null and updateCategoryCheckmark skips it.
        if (hasScheduleId()) {

            // row that selects all categories

            allCategoryRow = LayoutInflater.from(getActivity()).inflate(LayoutIds.row_1or2lines_checkable, null, false);

            // hide the arrow
            allCategoryRow.findViewById(IdResources.arrow).setVisibility(View.GONE);

            ImageButton checkmark = (ImageButton) allCategoryRow.findViewById(IdResources.checkmark);
            // The checkmark drawable is resolved against the current theme.
            checkmark.setImageDrawable(ResourceUtils2.getThemedDrawable(getContext(), DrawableIds.btn_checkmark));

            ((TextView) allCategoryRow.findViewById(IdResources.title)).setText(StringRes.all);

            // hide favorite and thumbnail
            allCategoryRow.findViewById(IdResources.favorite).setVisibility(View.GONE);
            allCategoryRow.findViewById(IdResources.thumbnail).setVisibility(View.GONE);

            // check it if all the category ids are selected
            updateCategoryCheckmark(allCategoryRow, childIds);

            // A tap on the all row goes to a listener holding this fragment and the child ids.
            allCategoryRow.setOnClickListener(new CheckmarkToggleListener(this, childIds));
            adapter.a(allCategoryRow);
        }

        // build the category adapter
        eventFilterAdapter = new CheckableRowAdapter(
                getContext(),
                "event",
                new TaggedCheckmarkListener(this, allCategoryRow, childIds),
                this.filters.getCategoryIds()
        );


        // The category adapter starts from the selected category ids and gets its cursor from
        // LOADER_CATEGORY_FILTER.
        adapter.a(eventFilterAdapter);

        View view = getView();
        if (view != null) {
            // Colours the selected-count label from the theme; a null colour keeps the layout's
            // own.
            TextView title = view.findViewById(IdResources.selected_categories_count);
            ResourceUtils2.ThemeColorBuilder themeResourceBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
            themeResourceBuilder.withColorResource(ColorRes.filters_selected_categories_count_textColor);
            Integer color = themeResourceBuilder.build();
            if (color != null) {
                title.setTextColor(color);
            }
        }

        // update the selected count
        updateSelectedCount(childIds);

        // Started only after eventFilterAdapter is assigned, since onLoadFinished swaps the cursor
        // into it without a null check.
        restartCategoryLoader();
    }

    /**
     * Loader ids; each maps to one adapter in onCreateLoader, onLoadFinished and onLoaderReset.
     */
    private static final int LOADER_TOPFILTER = 0;
    private static final int LOADER_CATEGORY_FILTER = 1;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Context context = getContext();
        switch (id) {
            case LOADER_TOPFILTER:
                return EventLoaderHelper.createEventLoader(context, true);
            case LOADER_CATEGORY_FILTER:
                // Category rows are loaded for the top filters and schedule id current when the
                // loader is created.
                return Category.createLoader(getContext(), this.filters.getTopFilters(), scheduleId);
        }
        // Unknown ids get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Unlike onLoaderReset this has no null checks, so a cursor must only arrive for an
        // adapter that has already been created.
        switch (loader.getId()) {
            case LOADER_TOPFILTER:
                this.categoryAdapter.swapCursor(cursor);
                break;
            case LOADER_CATEGORY_FILTER:
                this.eventFilterAdapter.swapCursor(cursor);
                break;
        }

        // Any finished load reveals the list, even if the other loader is still running.
        this.setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_TOPFILTER:
                // A null cursor releases the old one; the adapter may not exist if its section was
                // never built.
                if (this.categoryAdapter != null) this.categoryAdapter.swapCursor(null);
                break;
            case LOADER_CATEGORY_FILTER:
                if (this.eventFilterAdapter != null) eventFilterAdapter.swapCursor(null);
                break;
        }
    }

    /**
     * Counts how many of the given category ids are selected and shows that count only when there
     * is a schedule id. E.g. selected {1,2,3} and ids {2,3,4} give 2, shown with the x-selected
     * string; an empty set, as buildFilters passes, hides the label.
     */
    void updateSelectedCount(Set<Long> categoryIds) {
        View view = getView();
        if (view == null) return;
        TextView count = view.findViewById(IdResources.selected_categories_count);
        if (hasScheduleId()) {
            Set<Long> intersect = AppUtil.intersect(this.filters.getCategoryIds(), categoryIds);
            final int size = intersect.size();
            if (size > 0) {
                count.setVisibility(View.VISIBLE);
                count.setText(getString(StringRes.filters_category_x_selected, size));
            } else {
                count.setVisibility(View.GONE);
            }
        } else {
            count.setVisibility(View.GONE);
        }
    }

    private boolean hasScheduleId() {
        return this.scheduleId != -1;
    }

    /**
     * True when any section other than the top filter could be shown; this decides whether the
     * advanced toggle row is added.
     */
    private static boolean anyFilterEnabled(Context context) {
        return isPriceFilterEnabled() || isProximityEnabled() || isTimeFilterEnabled() || isDayPickerRestricted(context) || isFriendsFilterEnabled();
    }

    /**
     * Needs both the config flag and an enabled social helper.
     */
    private static Boolean isFriendsFilterEnabled() {
        return AppConfig2.filterScreenFriends() && Product.getInstance().createSocialHelper().isEnabled();
    }

    private static Boolean isPriceFilterEnabled() {
        return AppConfig2.filterScreenFilterPrice();
    }

    private static Boolean isProximityEnabled() {
        return false;
    }

    private static Boolean isTimeFilterEnabled() {
        return AppConfig2.filterScreenFilterTimeSlider();
    }

    /**
     * Needs the config flag and EventLoaderHelper.isEventsEmpty to be false.
     */
    private static Boolean isScheduleFilterEnabled() {
        return AppConfig2.filterScreenFilterTopFilter() && !EventLoaderHelper.isEventsEmpty();
    }

    /**
     * True only when the categories filter is configured and categories exist.
     */
    static Boolean isDayPickerRestricted(Context context) {
        return AppConfig2.filterScreenFilterCategories() && Category.hasCategories(context);
    }

    /**
     * Replaces the settings with the received object and rebuilds every section from it.
     */
    @Subscribe
    public void onNewScheduleFilters(FilterSettings settings) {
        this.filters = settings;
        buildFilters();
    }

    /**
     * Marks the all row selected when the filters count every child id as selected; a null row, as
     * when there is no schedule id, is skipped.
     */
    void updateCategoryCheckmark(View allCategoryRow, Set<Long> childIds) {
        if (allCategoryRow != null) {
            allCategoryRow.findViewById(IdResources.checkmark).setSelected(this.filters.isAllSelected(childIds));
        }
    }

    private void addTimeFilter(b_2 adapter) {
        // The app context supplies settings and strings, while the activity supplies system
        // services and views.
        Context context = Controller.getContext();
        AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean isEnabled = accessibilityManager.isEnabled();
        boolean isTouchEnabled = accessibilityManager.isTouchExplorationEnabled();

        // with touch exploration on, no slider is shown and the stored times are kept
        if (isEnabled && isTouchEnabled) {
            TimeRangeSettings.setStartTime(context, TimeRangeSettings.getStartTime(context));
            TimeRangeSettings.setEndTime(context, TimeRangeSettings.getEndTime(context));
        } else {

            adapter.a(ImageUtils.ActionLinkBuilder.of(getActivity(), StringRes.eventsfilters_time).build());

            View timeSliderView = getActivity().getLayoutInflater().inflate(LayoutIds.time_slider_layout, null, false);

            LinearLayout container = timeSliderView.findViewById(IdResources.sliderContainer);

            final TextView timeStart = timeSliderView.findViewById(IdResources.timeStart);
            final TextView timeEnd = timeSliderView.findViewById(IdResources.timeEnd);

            int startHour = TimeRangeSettings.getDayStartHour(getActivity());
            // The slider spans 24 hourly positions starting at the day start hour, so hours past
            // midnight take values of 24 and up; e.g. a start of 6 gives 6..29, where 29 is 5 AM.
            int endHour = startHour + 23;

            // slider covering a full day from the day start hour
            final RangeSeekBar<Integer> timeSlider = new RangeSeekBar<>(startHour, endHour, getActivity());
            timeSlider.setContentDescription(context.getString(StringRes.eventsfilters_time_description));
            // The listener fires while dragging, so the labels update live.
            timeSlider.setNotifyWhileDragging(true);

            timeSlider.setOnTouchListener(new MessageTouchListener(this));

            boolean is_24_format = android.text.format.DateFormat.is24HourFormat(getActivity());

            int fromHour = filters.getStartHour();
            // Stored hours earlier than the day start are shifted by 24 into the slider's range;
            // e.g. start 6 and stored hour 2 select 26.
            timeSlider.setSelectedMinValue(fromHour < startHour ? fromHour + 24 : fromHour);

            int toHour = filters.getEndHour();
            timeSlider.setSelectedMaxValue(toHour < startHour ? toHour + 24 : toHour);

            // The change listener is given the format flag and both label views.
            timeSlider.setOnRangeSeekBarChangeListener(new ScrollStateListener(this, is_24_format, timeStart, timeEnd));
            // The labels are filled from the stored hours before any drag.
            updateTimeLabels(fromHour, toHour, is_24_format, timeStart, timeEnd);
            container.addView(timeSlider);

            adapter.a(timeSliderView); //put slider to the Adapter
            adapter.a(ImageUtils.createSpacer(getActivity(), 5));
        }

    }

    /**
     * Takes slider or stored hours, folds values of 24 and up back to 0..23, and picks the labels.
     * The full span from the day start hour to the hour before it reads as all day, an edge at
     * either end uses the early morning or end of day string, and other hours are formatted. E.g.
     * with day start 6, hours 6 and 29 fold to 6 and 5, which gives all day; a day start of 0
     * makes the last hour 23.
     */
    void updateTimeLabels(int start, int end, boolean is_24_format, TextView timeStart, TextView timeEnd) {
        Context ctx = Controller.getContext();
        if (start >= 24) start = start % 24;
        if (end >= 24) end = end % 24;

        String allDayValue = "";
        String labelStart;
        String labelEnd;


        int gapHour = DateUtils2.getDayStartHour();
        int endOfDay = gapHour > 0 ? gapHour - 1 : 23;

        if (start == gapHour && end == endOfDay) {
            labelStart = allDayValue;
            labelEnd = ctx.getString(StringRes.all_day);
        } else {
            if (start == gapHour) {
                labelStart = ctx.getString(StringRes.early_morning);
            } else {
                // Start labels use the top of the hour and end labels the last minute, e.g. 14 in
                // 24-hour format gives 14:00 and 14:59.
                labelStart = formatHourLabel(start, ":00", is_24_format);
            }
            if (end == endOfDay) {
                labelEnd = ctx.getString(StringRes.end_of_day);
            } else {
                labelEnd = formatHourLabel(end, ":59", is_24_format);
            }
        }

        // The previous text is read before it is replaced, so a change can be detected.
        String currentLabelStart = timeStart.getText().toString();
        String currentLabelEnd = timeEnd.getText().toString();

        timeStart.setText(labelStart);
        timeEnd.setText(labelEnd);

        // vibrate when a label changed
        if (AppConfig2.scheduleFilterTimeEnableVibration() &&
                (!TextUtils.equals(currentLabelStart, labelStart) ||
                        !TextUtils.equals(currentLabelEnd, labelEnd))) {

            // Vibrates for 40 ms only when the config allows it and a label's text actually
            // changed, so dragging within one hour stays silent.
            Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(40);
        }
    }

    /**
     * Parses the hour with pattern H and reformats it in the US locale, with the suffix as literal
     * text. The 24-hour form uses HH, so 9 becomes 09:00; otherwise hh with AM/PM is used, so 15
     * with :59 becomes 03:59 PM. On a parse error it logs and returns the hour and suffix joined,
     * e.g. 9:00.
     */
    private static String formatHourLabel(int hour, String suffix, boolean is24Format) {
        try {
            SimpleDateFormat readFormat = new SimpleDateFormat("H", Locale.US);
            Date date = readFormat.parse(Integer.toString(hour));
            String formattedDate;
            if (is24Format) {
                SimpleDateFormat writeFormat = new SimpleDateFormat("HH" + suffix, Locale.US);
                formattedDate = writeFormat.format(date);
            } else {
                SimpleDateFormat writeFormat = new SimpleDateFormat("hh" + suffix + " a", Locale.US);
                formattedDate = writeFormat.format(date);
            }
            if (formattedDate != null) return formattedDate;
        } catch (ParseException e) {
            Logger.error("ScheduleFilter_F", "formatHour", e);
        }

        return hour + suffix;
    }

    /**
     * Public check for whether the filter screen has any section to show.
     */
    public static boolean isAnyFilterVisible(Context context) {
        return isScheduleFilterEnabled() || anyFilterEnabled(context);
    }

}
