package com.selbero.azimov.model;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.DateUtils2;

import java.io.Serializable;
import java.util.Date;

/**
 * An event as a list row shows it: a row of the multi-event catalogue (id, key, title, city,
 * dates, status, images, links, login) or of a session list (name, subtitle, start and stop).
 * It travels as a Serializable extra, so it keeps only plain values.
 */
public class EventItem implements Serializable, Tag {

    private static final long serialVersionUID = 1L;

    private long id;
    private String pid;
    private String eventKey;
    private String title;
    private String subtitle;
    private String city;
    private String venue;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private int status = 1;
    private String thumbnailUrl;
    private String imageUrl;
    private String backgroundUrl;
    private String headerImageUrl;
    private String website;
    private String registrationUrl;
    private String description;
    private String externalPackage;
    private boolean loginRequired;
    private String forgotPasswordUrl;

    public EventItem() {
    }

    /**
     * Reads the row the cursor stands on; a column the row lacks leaves its value unset.
     */
    public EventItem(Cursor cursor) {
        id = getLong(cursor, "_id", "serial", "event.serial");
        eventKey = getString(cursor, "event_key");
        pid = getString(cursor, "pid", "event_key");
        title = getString(cursor, "title", "name", "event.name");
        subtitle = getString(cursor, "subtitle", "event.subtitle");
        city = getString(cursor, "city");
        venue = getString(cursor, "venue", "venue.name");
        startDate = getString(cursor, "start_date");
        endDate = getString(cursor, "end_date");
        startTime = getString(cursor, "time_start", "event.time_start");
        endTime = getString(cursor, "time_stop", "event.time_stop");
        status = (int) getLong(cursor, "status");
        if (cursor.getColumnIndex("status") < 0) {
            status = 1;
        }
        thumbnailUrl = getString(cursor, "thumbnail_url", "thumb_url", "picture_url");
        imageUrl = getString(cursor, "image_url");
        backgroundUrl = getString(cursor, "background_url");
        headerImageUrl = getString(cursor, "header_image_url");
        website = getString(cursor, "website");
        registrationUrl = getString(cursor, "registration_url");
        description = getString(cursor, "description");
        externalPackage = getString(cursor, "external_package");
        loginRequired = getLong(cursor, "login_required") != 0;
        forgotPasswordUrl = getString(cursor, "forgot_password_url");
    }

    private static String getString(Cursor cursor, String... names) {
        for (String name : names) {
            int index = cursor.getColumnIndex(name);
            if (index >= 0) {
                return cursor.getString(index);
            }
        }
        return null;
    }

    private static long getLong(Cursor cursor, String... names) {
        for (String name : names) {
            int index = cursor.getColumnIndex(name);
            if (index >= 0 && !cursor.isNull(index)) {
                return cursor.getLong(index);
            }
        }
        return 0L;
    }

    /** The columns of a session row, as EventItem2 lists them. */
    public static ColumnList getColumnMap() {
        return EventItem2.getColumnMap();
    }

    /** "start - stop", or the display text when there is one. */
    public static String formatTimeRange(Date start, Date stop, String display) {
        return EventItem2.formatTimeRange(start, stop, display);
    }

    public long getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String name() {
        return getName();
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCity() {
        return city;
    }

    public String getVenue() {
        return venue;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Date getStartTime() {
        return TextUtils.isEmpty(startTime) ? null : DateUtils2.parse(startTime);
    }

    public Date getEndTime() {
        return TextUtils.isEmpty(endTime) ? null : DateUtils2.parse(endTime);
    }

    /** 0 is coming soon, 1 is live. */
    public int getStatus() {
        return status;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getThumbUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getExternalPackage() {
        return externalPackage;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    /**
     * Runs the attendee login in the given activity, then runs onLoggedIn when it succeeded.
     */
    public void runWithLogin(Activity activity, Runnable onLoggedIn) {
        AttendeeSync.getInstance().loadData((androidx.fragment.app.FragmentActivity) activity, result -> {
            if (result != null && result) {
                onLoggedIn.run();
            }
        });
    }

    /**
     * Brings the event up to date for the current user, then runs then: an event that needs an
     * attendee login without one stored runs the login first (then runs only on success).
     */
    public void refresh(Activity activity, Runnable then) {
        if (isLoginRequired() && !AttendeeSync.getInstance().hasDb()) {
            runWithLogin(activity, then);
        } else {
            then.run();
        }
    }

    @Override
    public String toString() {
        return title != null ? title : "";
    }
}
