/*
 * Drives the day-tab pages of an event schedule in which each page can drill down into nested
 * events. Each page position keeps its own stack of event ids in pageStacks. A click pushes an id
 * through pushPage, and a back press pops one level through undoLastPage; both then rebuild the
 * adapter. For each page, hasEventsFor runs the category query at once to choose between a
 * CategoryCursorAdapter with a category loader and the inherited day page with a filtered event
 * loader. The category query is limited to the page's day window unless that day's value in days
 * is -1.
 */
package com.selbero.azimov.analytics;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.viewpager.widget.ViewPager;

import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.CategoryCursorAdapter;
import app.strings.AppConfig2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.TimeRangeSettings;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.interfaces.TabHost;
import com.selbero.azimov.events.FilterSettings;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.DateUtils2;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;

public class EventDayTabsController extends DayTabsPresenter {

    /**
     * Fallback id used when a page's stack is empty; it stays -1 when the nav category does not
     * parse as a number.
     */
    private long defaultEventId = -1;
    /**
     * Keyed by ViewPager position; the top of each stack is the event id currently shown on that
     * page.
     */
    private Map<Integer,Stack<Long>> pageStacks = new HashMap<>();

    public EventDayTabsController(TabHost tabStrip, Nav nav) {

        super(tabStrip, nav);

        try {
            // Any failure, including a missing or non-numeric category, leaves defaultEventId at
            // -1.
            defaultEventId = Long.parseLong(nav.getCategory());
        } catch (Exception e) {
            /** Ignored - keep it as -1 */
        }

    }

    /**
     * Pops one level from the current page's stack. Returns false, leaving the back press
     * unhandled, when there is no pager or nothing has been pushed on that page.
     */
    private boolean undoLastPage() {

        ViewPager pager = host.getViewPager();

        if (pager != null) {

            Stack<Long> stack = pageStacks.get(pager.getCurrentItem());

            if (stack != null && !stack.isEmpty()) {

                stack.pop();
                // Rebuilds the pages and loaders from the new stack top.
                resetAdapter();
                return true;

            }

        }

        return false;

    }

    /**
     * Retrieve the current event ID displayed for the given position
     */
    private long currentEventIdFor(int position) {

        Stack<Long> stack = pageStacks.get(position);

        if (stack == null || stack.isEmpty()) {

            return defaultEventId;

        } else {

            return stack.peek();

        }

    }

    /**
     * @return true if the category query for the given position returns any rows
     */
    private boolean hasEventsFor(int position) {

        Long eventId = currentEventIdFor(position);

        if (eventId == null) {

            return true;

        }

        // Runs the query on the calling thread only to count rows. createDayPage and
        // createDayLoader both call this, so the adapter and the loader make the same choice.
        Cursor cursor = buildEventQuery(context, filter.getSelectedEventId(), eventId, false, position).query();
        int count = cursor.getCount();

        if (cursor.moveToFirst()) {

            cursor.getLong(0);

        }

        cursor.close();

        // A page with no real event id (-1) is never treated as having events, whatever the count.
        if (eventId == -1) {

            return false;

        }

        return count >= 1;

    }

    @Override
    public BaseCursorAdapter createDayPage(int position) {

        // Category rows get a CategoryCursorAdapter whose clicks push into this page's stack;
        // otherwise the inherited day page is used.
        if (hasEventsFor(position)) {

            BaseCursorAdapter adapter = new CategoryCursorAdapter(activity, null, new PositionClickListener(this, position), "event");

            return adapter;

        } else {

            return super.createDayPage(position);

        }

    }

    @Override
    protected Loader<Cursor> createDayLoader(int position) {

        if (hasEventsFor(position)) {

            // resetView is the negation of AppConfig2.categoryListHideAllCell().
            return buildEventQuery(context, filter.getSelectedEventId(), currentEventIdFor(position), !AppConfig2.categoryListHideAllCell(), position);

        } else {

            // Works on a clone, so the selection set below is not written into this.filter; the
            // local name shadows the field.
            FilterSettings  filter = this.filter.clone();
            Stack<Long> stack = pageStacks.get(position);
            long selectedEvent = defaultEventId;

            if (stack != null && !stack.isEmpty()) {

                // Walks from the top of the stack down to the first entry that is not -1. For
                // example, a stack of 5, 9, -1 (top last) selects 9. With no such entry, or an
                // empty stack, defaultEventId is used.
                for (int i = stack.size() - 1; i >= 0; i--) {

                    long item = stack.get(i);

                    if (item != -1) {

                        selectedEvent = item;
                        break;

                    }

                }

            }

            if (selectedEvent == -1) {

                selectedEvent = defaultEventId;

            }

            filter.setSelectedEventId(selectedEvent);

            EventLoaderBuilder loaderBuilder = filter.builderFor(days.get(position));

            loaderBuilder.showChildEvents(settings.isShowChildEvents());

            return loaderBuilder.build();

        }

    }


    @Override
    protected void selectDay(int index) {

        super.selectDay(index);

    }

    /**
     * Overridden to do nothing.
     */
    @Override
    protected void restoreSelectedDate() {

    }

    @Override
    @Subscribe
    public void onNewScheduleFilters(FilterSettings newSettings) {

        super.onNewScheduleFilters(newSettings);

    }


    /**
     * Creates the stack on first use; an empty stack is replaced with a new one. Any exception
     * from the push or the adapter reset is swallowed.
     */
    void pushPage(long eventId, int position) {

        Stack<Long> stack = pageStacks.get(position);

        if (stack == null || stack.isEmpty()) {

            stack = new Stack<>();
            pageStacks.put(position, stack);

        }

        try {

            stack.push(eventId);
            resetAdapter();

        } catch (Exception e) {
            /** Ignored */
        }

    }

    @Override
    public boolean handleBackPressed() {

        // Each back press removes one drill-down level on the current page before the parent class
        // gets the press.
        if (undoLastPage()) {

            return true;

        } else {

            return super.handleBackPressed();

        }

    }

    /**
     * Category ids from the filter are joined with commas. A day value of -1 drops the date JOIN,
     * so the query covers all dates.
     */
    public CategoryList buildEventQuery(Context context, long parentEventId, long selectedEventId, boolean resetView, int dayIndex) {
        String selectedCategories = TextUtils.join(",", filter.getCategoryIds());
        String blacklistedCategories = TextUtils.join(",", Category.list(context));

        boolean excludeDate = days.get(dayIndex) == -1;

        StringBuilder dateJoin = new StringBuilder();

        if (!excludeDate) {

            // The bounds are spliced into the SQL as quoted strings in DateUtils2.formatDate form
            // and compared as start inclusive, end exclusive.
            Pair<String,String> dateRange = dayTimeRange(context, dayIndex);

            dateJoin.append(" JOIN event e ON (e.serial = links.event)    AND e.time_start  >= '");
            dateJoin.append(dateRange.first);
            dateJoin.append("' AND e.time_start < '");
            dateJoin.append(dateRange.second);
            dateJoin.append("'");

        }

        return Category.buildQuery(context, parentEventId, selectedEventId, selectedCategories, resetView, dateJoin.toString());
    }

    /**
     * Builds the window for a page's day from the configured start and end hours. The start keeps
     * the minute of the day's timestamp, and the end is set to minute 59. For example, start 20
     * and end 2 on a day at midnight give 20:00 that day to 02:59 the next day. A start hour below
     * DateUtils2.getDayBoundary() moves both bounds one day later, and in that case the end is not
     * moved a further day.
     */
    private Pair<String, String> dayTimeRange(Context context, int dayIndex) {

        // Retrieve the desired time window
        long day = days.get(dayIndex);

        TimeZone timeZone = DateUtils2.getTimeZone();
        final Calendar startBoundary = Calendar.getInstance(timeZone);
        startBoundary.setTimeInMillis(day);

        final Calendar endBoundary = Calendar.getInstance(timeZone);
        endBoundary.setTimeInMillis(day);

        int dayStart = TimeRangeSettings.getStartTime(context);
        int dayEnd = TimeRangeSettings.getEndTime(context);

        startBoundary.set(Calendar.HOUR_OF_DAY, dayStart);
        endBoundary.set(Calendar.HOUR_OF_DAY, dayEnd);
        endBoundary.set(Calendar.MINUTE, 59);

        if (dayStart < DateUtils2.getDayBoundary()) {

            startBoundary.add(Calendar.DAY_OF_MONTH, 1);
            endBoundary.add(Calendar.DAY_OF_MONTH, 1);

        } else if (dayEnd < dayStart) {

            endBoundary.add(Calendar.DAY_OF_MONTH, 1);

        }

        String endTime = DateUtils2.formatDate(endBoundary.getTime());
        String startTime = DateUtils2.formatDate(startBoundary.getTime());

        return new Pair<>(startTime, endTime);

    }

}
