package com.selbero.azimov.model;

import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Builds the query, and the loader, of a list of sessions: all of them or those with given ids,
 * of a category (or of the categories under a parent), of one day, running now or still to come,
 * with or without child sessions, in a given order. The columns are EventItem2's.
 */
public class EventLoaderBuilder {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Collection<Long> eventIds;
    private String orderBy;
    private boolean descending;
    private boolean whatsOn;
    private EventItem2.TimeFilter filterType;
    private long eventTime = -1;
    private String sortField;
    private boolean sortBottom;
    private boolean showAll;
    private String selectedId;
    private long parentId = -1;
    private boolean showChildEvents = true;
    private long topFilter = -1;
    private Collection<Long> categoryIds;
    private long rangeStart = -1;
    private long rangeEnd = -1;

    /** Only the sessions with these ids */
    public void setEventIds(Long[] ids) {
        eventIds = ids == null ? null : Arrays.asList(ids);
    }

    public void eventIds(Long[] ids) {
        setEventIds(ids);
    }

    public void setSerials(List<Long> serials) {
        eventIds = serials;
    }

    /** The ORDER BY terms, e.g. "event.time_start, event.name" */
    public void orderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setDescending(boolean descending) {
        this.descending = descending;
    }

    /** Only the sessions running now */
    public void whatsOnFilter(boolean whatsOn) {
        this.whatsOn = whatsOn;
    }

    /** Sessions running now (NOW), not yet over (FUTURE) or all (ALL, null) */
    public void setFilterType(EventItem2.TimeFilter filterType) {
        this.filterType = filterType;
    }

    /** Only the sessions that start within the day starting at this time (ms); -1 for all days */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /** The column of the event table to sort by */
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    /** Sessions without a value in the sort field go to the bottom */
    public void setSortBottom(boolean sortBottom) {
        this.sortBottom = sortBottom;
    }

    /** All sessions whatever the time filter */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /** Only the sessions of this category; null for all */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /** Only the sessions of the categories under this parent category */
    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void showChildEvents(boolean show) {
        this.showChildEvents = show;
    }

    public void setShowChildEvents(boolean show) {
        this.showChildEvents = show;
    }

    /** Only the sessions of this top filter; -1 for all */
    public void setTopFilter(long topFilter) {
        this.topFilter = topFilter;
    }

    /** Only the sessions in any of these categories; null or empty for all */
    public void setCategoryIds(Collection<Long> ids) {
        this.categoryIds = ids;
    }

    /** Only the sessions that start within this time range (ms, end excluded), in place of the day */
    public void setTimeRange(long start, long end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    /**
     * The query of the sessions
     */
    public QueryBuilder buildQuery() {
        QueryBuilder query = new QueryBuilder("SELECT " + EventItem2.getSelectColumns().getSelect()
                                              + " FROM event LEFT JOIN venue ON event.venue = venue.serial WHERE 1 = 1");
        if (eventIds != null) {
            query.append(" AND event.serial IN (");
            query.appendArguments(new ArrayList<>(eventIds));
            query.append(")");
        }
        if (!TextUtils.isEmpty(selectedId)) {
            query.append(" AND event.serial IN (SELECT event FROM event_event_category_links WHERE event_category = ?)");
            query.addArgument(selectedId);
        } else if (parentId != -1) {
            query.append(" AND event.serial IN (SELECT event FROM event_event_category_links"
                         + " WHERE event_category IN (SELECT serial FROM event_category WHERE parent_ref = ?))");
            query.addArgument(String.valueOf(parentId));
        }
        if (topFilter != -1) {
            query.append(" AND event.top_filter_ref = ?");
            query.addArgument(String.valueOf(topFilter));
        }
        if (categoryIds != null && !categoryIds.isEmpty()) {
            query.append(" AND event.serial IN (SELECT event FROM event_event_category_links WHERE event_category IN (");
            query.appendArguments(new ArrayList<>(categoryIds));
            query.append("))");
        }
        if (rangeStart >= 0 && rangeEnd >= 0) {
            query.append(" AND event.time_start >= ? AND event.time_start < ?");
            query.addArgument(DateUtils2.format(new Date(rangeStart)));
            query.addArgument(DateUtils2.format(new Date(rangeEnd)));
        } else if (eventTime >= 0) {
            query.append(" AND event.time_start >= ? AND event.time_start < ?");
            query.addArgument(DateUtils2.format(new Date(eventTime)));
            query.addArgument(DateUtils2.format(new Date(eventTime + DAY)));
        }
        String now = DateUtils2.format(DateUtils2.now());
        if (whatsOn || (!showAll && filterType == EventItem2.TimeFilter.NOW)) {
            query.append(" AND event.time_start <= ? AND event.time_stop >= ?");
            query.addArgument(now);
            query.addArgument(now);
        } else if (!showAll && filterType == EventItem2.TimeFilter.FUTURE) {
            query.append(" AND event.time_stop >= ?");
            query.addArgument(now);
        }
        if (!showChildEvents) {
            query.append(" AND event.serial NOT IN (SELECT event_child FROM event_event_links)");
        }
        query.append(" ORDER BY ");
        if (!TextUtils.isEmpty(sortField)) {
            String field = sortField.contains(".") ? sortField : "event." + sortField;
            if (sortBottom) {
                query.append("(" + field + " IS NULL OR " + field + " = ''), ");
            }
            query.append(field + (descending ? " DESC" : "") + ", ");
        }
        String order = TextUtils.isEmpty(orderBy) ? "event.time_start, event.name" : orderBy;
        query.append(descending && !order.toUpperCase().contains(" DESC") ? order + " DESC" : order);
        return query;
    }

    /**
     * The loader of the sessions
     */
    public CategoryList build() {
        return new CategoryList(Controller.getContext(), buildQuery());
    }
}
