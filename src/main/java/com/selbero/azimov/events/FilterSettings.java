package com.selbero.azimov.events;

import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.util.DateUtils2;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The schedule filters that the filter panel edits and posts on the bus: the top filter, the
 * selected categories, friends only, proximity, price and the time of day. The day pager keeps
 * a copy in its saved state, so it is Serializable. -1 means "all" for the top filter,
 * proximity and price.
 */
public class FilterSettings implements Serializable, Cloneable {

    private long topFilter = -1;
    private HashSet<Long> categoryIds = new HashSet<>();
    private boolean friendsOnly;
    private int proximity = -1;
    private int price = -1;
    private int startHour = DateUtils2.getDayStartHour();
    private int endHour = endOfDay();
    private long selectedEventId = -1;

    /**
     * The last hour of the day: the hour before the day start, 23 when the day starts at 0
     */
    private static int endOfDay() {
        int start = DateUtils2.getDayStartHour();
        return start > 0 ? start - 1 : 23;
    }

    /**
     * The selected top filter, or -1 for all
     */
    public long getTopFilters() {
        return topFilter;
    }

    /**
     * Select a top filter. With toggle, selecting the top filter that is already selected
     * selects all again.
     */
    public void setTopFilter(long id, boolean toggle) {
        topFilter = (toggle && id == topFilter) ? -1 : id;
    }

    public void setFilterId(long id, boolean toggle) {
        setTopFilter(id, toggle);
    }

    public void setFilter(Integer id, boolean toggle) {
        setTopFilter(id == null ? -1 : id.longValue(), toggle);
    }

    /**
     * Selects this category alone
     */
    public void setCategoryId(long id) {
        categoryIds.clear();
        categoryIds.add(id);
    }

    public void setCategory(long id) {
        setCategoryId(id);
    }

    /**
     * The selected categories; the set itself, so an adapter holding it sees later changes
     */
    public Set<Long> getCategoryIds() {
        return categoryIds;
    }

    public void add(long id) {
        categoryIds.add(id);
    }

    public void remove(long id) {
        categoryIds.remove(id);
    }

    public void addAll(Collection<Long> ids) {
        categoryIds.addAll(ids);
    }

    public void removeAll(Collection<Long> ids) {
        categoryIds.removeAll(ids);
    }

    /**
     * True when every one of the given categories is selected (false for none)
     */
    public boolean isAllSelected(Set<Long> ids) {
        return ids != null && !ids.isEmpty() && categoryIds.containsAll(ids);
    }

    public boolean isFriendsOnly() {
        return friendsOnly;
    }

    /**
     * Turns friends only on or off (the friends switch changed)
     */
    public void refresh() {
        friendsOnly = !friendsOnly;
    }

    public int getProximity() {
        return proximity;
    }

    /**
     * The proximity tab chosen; the tab's value is the distance, -1 for all
     */
    public void setSelectedIndex(int proximity) {
        this.proximity = proximity;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The price tab chosen; the tab's value is the price level
     */
    public void selectTab(int price) {
        this.price = price;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getEndHour() {
        return endHour;
    }

    /**
     * The first hour of the time range; hours past midnight may come as 24 and more
     */
    public void setStartTime(int hour) {
        startHour = hour % 24;
    }

    public void setEndTime(int hour) {
        endHour = hour % 24;
    }

    /**
     * True when the time range covers the whole day
     */
    public boolean isAllDay() {
        return startHour == DateUtils2.getDayStartHour() && endHour == endOfDay();
    }

    public long getSelectedEventId() {
        return selectedEventId;
    }

    public void setSelectedEventId(long id) {
        selectedEventId = id;
    }

    /**
     * True when any filter narrows the schedule
     */
    public boolean hasActiveFilters() {
        return topFilter != -1 || !categoryIds.isEmpty() || friendsOnly || proximity != -1
                || price != -1 || !isAllDay();
    }

    public boolean isFilterActive() {
        return hasActiveFilters();
    }

    /**
     * Back to no filter at all
     */
    public void reset() {
        topFilter = -1;
        categoryIds.clear();
        friendsOnly = false;
        proximity = -1;
        price = -1;
        startHour = DateUtils2.getDayStartHour();
        endHour = endOfDay();
        selectedEventId = -1;
    }

    /**
     * The loader of the sessions of the day starting at dayTime (ms; -1 for all days) that these
     * filters keep: the top filter, the selected categories and the time of day
     */
    public EventLoaderBuilder createLoaderBuilder(long dayTime) {
        EventLoaderBuilder builder = new EventLoaderBuilder();
        builder.setEventTime(dayTime);
        if (dayTime >= 0 && !isAllDay()) {
            final long hour = 60L * 60 * 1000;
            int dayStart = DateUtils2.getDayStartHour();
            long from = dayTime + ((startHour - dayStart + 24) % 24) * hour;
            long to = dayTime + (((endHour - dayStart + 24) % 24) + 1) * hour;
            builder.setTimeRange(from, to);
        }
        builder.setTopFilter(topFilter);
        builder.setCategoryIds(new HashSet<>(categoryIds));
        return builder;
    }

    public EventLoaderBuilder builderFor(Long day) {
        return createLoaderBuilder(day == null ? -1 : day);
    }

    @Override
    public FilterSettings clone() {
        try {
            FilterSettings copy = (FilterSettings) super.clone();
            copy.categoryIds = new HashSet<>(categoryIds);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
