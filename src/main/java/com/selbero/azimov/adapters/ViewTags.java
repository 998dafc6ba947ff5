package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;


import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.items.ScheduleTicketBinder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.services.ScheduleCache;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.FavoriteView;
import com.selbero.azimov.view.RowViewHolder;

import java.text.DateFormat;
import java.util.Date;

/**
 * The event list adapter: one row per event with its name, time range, subtitle, thumbnail and
 * favourite star, and day headers when sectioned. Each row's tap target is tagged with the
 * event's id, which the static helpers read back from a tapped view.
 */
public class ViewTags extends BaseCursorAdapter {
    protected final FragmentActivity activity;
    /**
     * The column whose value a row is compared with (empty for none).
     */
    protected final String filter;
    private boolean showFavorite = true;
    private boolean showThumbnails;
    private boolean separatorEnabled;
    private boolean sectioned;
    private boolean showHeader = true;
    private boolean showFooter;
    private boolean autoHeader;
    private boolean feedbackMode;
    private boolean started;
    private boolean collapsible;
    private boolean alphaHeaders;
    private boolean descending;
    private boolean showDetails = true;
    private String subtitle;

    public ViewTags(FragmentActivity activity, Cursor cursor, View.OnClickListener listener, String filter) {
        super(activity, cursor, listener);
        this.activity = activity;
        this.filter = filter == null ? "" : filter;
        configure();
    }

    public ViewTags(FragmentActivity activity, View.OnClickListener listener) {
        this(activity, null, listener, "");
    }

    public static ViewTags create(FragmentActivity activity, Cursor cursor, View.OnClickListener listener,
            String filter) {
        return new ViewTags(activity, cursor, listener, filter);
    }

    public static ViewTags newInstance(FragmentActivity activity, Cursor cursor, View.OnClickListener listener,
            String filter) {
        return create(activity, cursor, listener, filter);
    }

    // ------------------------------------------------------------------ tags of tapped views

    /**
     * @return the id that the view (or the row it lies in) is tagged with, or -1
     */
    public static long getItemId(View view) {
        for (View v = view; v != null; ) {
            Object tag = v.getTag();
            if (tag instanceof Long) {
                return (Long) tag;
            }
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return -1;
    }

    public static long getSerial(View view) {
        return getItemId(view);
    }

    public static long getLongTag(View view) {
        return getItemId(view);
    }

    public static long getTagId(View view) {
        return getItemId(view);
    }

    /**
     * @return the event of the tapped row
     */
    public static DataObject getItem(View view) {
        return new EventItem2(getItemId(view));
    }

    public static DataObject getData(View view) {
        return getItem(view);
    }

    /**
     * Opens the detail page of the event.
     */
    public static void open(FragmentActivity activity, long serial) {
        ReplaceInfoUtil.post(new Nav(new EventItem2(serial)));
    }

    // ------------------------------------------------------------------ settings

    /**
     * Reads the row settings from the app's configuration.
     */
    public void configure() {
        showThumbnails = AppConfig2.showEventRowThumbnail();
        separatorEnabled = AppConfig2.enableFavoriteSeparatorFor("event");
    }

    public void setShowFavorite(boolean showFavorite) {
        this.showFavorite = showFavorite;
        notifyDataSetChanged();
    }

    public void setShowFavoriteIcon(boolean showFavorite) {
        setShowFavorite(showFavorite);
    }

    public void setFeedbackMode(boolean feedbackMode) {
        this.feedbackMode = feedbackMode;
    }

    public boolean isFeedbackMode() {
        return feedbackMode;
    }

    /**
     * Day headers above the first event of each day.
     */
    public void setSectioned(boolean sectioned) {
        this.sectioned = sectioned;
        notifyDataSetChanged();
    }

    public void setSectionsEnabled(boolean enabled) {
        setSectioned(enabled);
    }

    public void setShowDayHeaders(boolean show) {
        setSectioned(show);
    }

    public void setShowHeaders(boolean show) {
        setSectioned(show);
    }

    /**
     * Section headers from the rows' own "section" column.
     */
    public void setShowAutoHeader(boolean autoHeader) {
        this.autoHeader = autoHeader;
        notifyDataSetChanged();
    }

    public void setShowsHeader(boolean showHeader) {
        this.showHeader = showHeader;
        headersEnabled = showHeader;
        notifyDataSetChanged();
    }

    public void setShowHeader(boolean showHeader) {
        setShowsHeader(showHeader);
    }

    public void setHeadersEnabled(boolean enabled) {
        setSectioned(enabled);
    }

    public void setShowSectionHeaders(boolean show) {
        setSectioned(show);
    }

    /**
     * Headers of the names' first letters in place of day headers.
     */
    public void setAlphaHeaders(boolean alphaHeaders) {
        this.alphaHeaders = alphaHeaders;
        notifyDataSetChanged();
    }

    /**
     * The rows come in descending order (the letters of the headers run backwards).
     */
    public void setDescending(Boolean descending) {
        this.descending = descending != null && descending;
        notifyDataSetChanged();
    }

    /**
     * Whether the list may be shown shortened, with the rest behind a tap.
     */
    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    /**
     * Whether the rows show their date and subtitle lines.
     */
    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
        notifyDataSetChanged();
    }

    /**
     * The header shown above the first row when no other headers are bound.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * Rows follow favourite changes from now on.
     */
    public void start() {
        if (!started) {
            started = true;
            EventBus.register(this);
        }
    }

    public void stop() {
        if (started) {
            started = false;
            EventBus.unregister(this);
        }
    }

    @com.squareup.otto.Subscribe
    public void onFavoriteChanged(FavoriteEvent event) {
        notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ rows

    @Override
    protected int layoutFor(Cursor cursor) {
        return LayoutIds.event_row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        RowViewHolder holder = viewHolder(view);

        long serial = getLong(cursor, "_id", "event._id", "serial");
        bindTag(view, serial);

        if (autoHeader) {
            bindCommon(context, view, cursor, null);
        } else if (sectioned && headersEnabled && alphaHeaders) {
            showHeader(view, letterHeaderFor(cursor));
        } else if (sectioned && headersEnabled) {
            showHeader(view, dayHeaderFor(cursor));
        } else {
            bindSections(context, view, cursor, subtitle);
        }

        EventItem item = new EventItem(cursor);
        String filterName = null;
        if (!TextUtils.isEmpty(filter) && cursor.getColumnIndex(filter) >= 0) {
            filterName = cursor.getString(cursor.getColumnIndex(filter));
        }

        setText((TextView) holder.findView(IdResources.name), eventName(cursor, item));
        setVisible(holder.findView(IdResources.date), true);
        bindNameAndDate(holder, filterName);
        bindSubtitle(item, filterName, holder);
        if (!showDetails) {
            setVisible(holder.findView(IdResources.date), false);
            setVisible(holder.findView(IdResources.subtitle), false);
        }
        bindThumbnail(context, holder, getString(cursor, "picture_url", "event.picture_url", "image_url"));

        View favorite = holder.findView(IdResources.favorite);
        if (favorite instanceof FavoriteView) {
            FavoriteView favoriteView = (FavoriteView) favorite;
            if (showFavorite && serial > 0) {
                favoriteView.bind(new EventItem2(serial), "", activity, separatorEnabled);
            } else {
                favoriteView.setVisibility(View.GONE);
            }
        }
        bindTicket(holder, serial);
    }

    /**
     * Shows the ticket schedule's item of the session (ScheduleCache keeps them by session id)
     * under the row's text.
     */
    protected void bindTicket(RowViewHolder holder, long serial) {
        View ticket = holder.findView(IdResources.schedule_ticket);
        if (!(ticket instanceof ViewGroup)) {
            return;
        }
        ScheduleItem item = ScheduleCache.getInstance().getItem(Long.toString(serial));
        setVisible(ticket, item != null);
        if (item == null) {
            return;
        }
        ScheduleTicketBinder binder = new ScheduleTicketBinder();
        if (((ViewGroup) ticket).getChildCount() == 0) {
            binder.createView(item, (ViewGroup) ticket);
        } else {
            binder.bindView(item, ticket);
        }
    }

    /**
     * Shows the name and date lines of the row; by default both are shown as bound.
     */
    protected void bindNameAndDate(RowViewHolder holder, String filterName) {
    }

    /**
     * Shows the event's time range on the date line and its subtitle below the name.
     */
    protected void bindSubtitle(EventItem item, String filterName, RowViewHolder holder) {
        setText((TextView) holder.findView(IdResources.date),
                EventItem.formatTimeRange(item.getStartTime(), item.getEndTime(), filterName));
        setText((TextView) holder.findView(IdResources.subtitle), item.getSubtitle());
    }

    /**
     * Shows the event's thumbnail when event row thumbnails are on.
     */
    protected void bindThumbnail(Context context, RowViewHolder holder, String imageUrl) {
        setVisible(holder.findView(IdResources.thumbnail_layout), showThumbnails);
        View image = holder.findView(IdResources.thumbnail);
        if (showThumbnails && image instanceof ImageView) {
            Drawable placeholder = ImageUtils.getPlaceholder(context, ImageUtils.PlaceholderType.EVENT);
            loadThumbnail((ImageView) image, imageUrl, placeholder);
        }
    }

    /**
     * @return the day of the row's start when it differs from the day of the row before, else null
     */
    private String dayHeaderFor(Cursor cursor) {
        int column = columnOf(cursor, "time_start", "event.time_start");
        if (column < 0) {
            return null;
        }
        Date day = CursorUtils.getDate(cursor, column);
        if (day == null) {
            return null;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
        String header = format.format(day);
        int position = cursor.getPosition();
        if (position > 0 && cursor.moveToPosition(position - 1)) {
            Date previous = CursorUtils.getDate(cursor, column);
            cursor.moveToPosition(position);
            if (previous != null && header.equals(format.format(previous))) {
                return null;
            }
        }
        return header;
    }

    /**
     * The first letter of the row's name, when it differs from the row before.
     */
    private String letterHeaderFor(Cursor cursor) {
        int column = columnOf(cursor, "name", "event.name");
        if (column < 0) {
            return null;
        }
        String header = letterOf(cursor.getString(column));
        int position = cursor.getPosition();
        if (position > 0 && cursor.moveToPosition(position - 1)) {
            String previous = letterOf(cursor.getString(column));
            cursor.moveToPosition(position);
            if (header.equals(previous)) {
                return null;
            }
        }
        return header;
    }

    private static String letterOf(String name) {
        String trimmed = name == null ? "" : name.trim();
        if (trimmed.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(trimmed.charAt(0));
        return Character.isLetter(first) ? String.valueOf(first) : "#";
    }

    /**
     * The event's name: a session list selects event.name and venue.name, both named "name", so
     * the name is read at its place in the session columns.
     */
    private static String eventName(Cursor cursor, EventItem item) {
        int column = EventItem2.getColumns().indexOf("event.name");
        if (cursor.getColumnCount() == EventItem2.getColumns().toArray().length) {
            return cursor.getString(column);
        }
        return item.name();
    }

    private static int columnOf(Cursor cursor, String... names) {
        for (String name : names) {
            int column = cursor.getColumnIndex(name);
            if (column >= 0) {
                return column;
            }
        }
        return -1;
    }

    private static long getLong(Cursor cursor, String... names) {
        int column = columnOf(cursor, names);
        return column < 0 ? -1 : cursor.getLong(column);
    }

    private static String getString(Cursor cursor, String... names) {
        int column = columnOf(cursor, names);
        return column < 0 ? null : cursor.getString(column);
    }
}
