package com.selbero.azimov.model;

import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.util.AgendaUtil;

import java.util.Date;

/**
 * An item of the user's agenda as the calendar and the reminders see it: its times, texts and
 * place, whether it is copied to the device's calendar (and under which calendar event), and the
 * minutes before its start that a reminder goes off. The state is kept in the event's preferences
 * under the item's key.
 */
public abstract class AgendaSession implements Session {

    /** The key of the item, e.g. "event_12" */
    protected abstract String key();

    protected abstract long serial();

    protected abstract String title();

    protected abstract String subtitle();

    protected abstract String location();

    protected abstract String description();

    protected abstract String imageUrl();

    @Override
    public abstract Date getStartDate();

    @Override
    public abstract Date getEndDate();

    private static Preferences prefs() {
        return Preferences.getInstance();
    }

    private String k(final String what) {
        return "agenda_" + what + "_" + key();
    }

    @Override
    public int getId() {
        return (int) serial();
    }

    @Override
    public String getTitle() {
        return title();
    }

    /** The title of the calendar event */
    @Override
    public String getCategory() {
        return title();
    }

    @Override
    public String getSubtitle() {
        return subtitle();
    }

    @Override
    public String getSpeaker() {
        return subtitle();
    }

    @Override
    public String getLocation() {
        return location();
    }

    @Override
    public String getRoom() {
        return location();
    }

    @Override
    public String getDescription() {
        return description();
    }

    @Override
    public String getNotes() {
        return description();
    }

    @Override
    public String getImageUrl() {
        return imageUrl();
    }

    @Override
    public String getLink() {
        return null;
    }

    @Override
    public String getTrack() {
        return null;
    }

    @Override
    public long getTimestamp() {
        Date start = getStartDate();
        return start == null ? 0 : start.getTime();
    }

    @Override
    public boolean hasStarted() {
        Date start = getStartDate();
        return start != null && !start.after(new Date());
    }

    /**
     * Whether the item is to be copied to the device's calendar
     */
    @Override
    public boolean isRead() {
        return prefs().getBoolean(k("add_to_calendar"), true);
    }

    /**
     * Whether the item is in the device's calendar already
     */
    @Override
    public boolean isLive() {
        return getDuration() > 0;
    }

    /**
     * The calendar event of the item, 0 when it has none
     */
    @Override
    public long getDuration() {
        return prefs().getLong(k("calendar_event"), 0);
    }

    /**
     * Remember the calendar and the calendar event of the item; (0, 0) forgets them
     */
    @Override
    public void setProgress(final int calendarId, final long eventId) {
        prefs().putInt(k("calendar"), calendarId);
        prefs().putLong(k("calendar_event"), eventId);
    }

    /**
     * The minutes before the start that the reminder goes off, -1 for none
     */
    @Override
    public int getType() {
        return prefs().getInt(k("reminder"), -1);
    }

    /**
     * Set the reminder to go off the given minutes before the start: an alarm (request code: the
     * serial) that ends in a notification
     */
    @Override
    public boolean isOfType(final int minutes) {
        prefs().putInt(k("reminder"), minutes);
        Date start = getStartDate();
        if (start != null) {
            AgendaUtil.scheduleReminder(serial(), title(), subtitle(), start.getTime() - minutes * 60000L);
        }
        return true;
    }

    /**
     * true: take the reminder away
     */
    @Override
    public void setActive(final boolean clearReminder) {
        if (clearReminder) {
            prefs().remove(k("reminder"));
        }
    }

    @Override
    public void reset() {
        prefs().remove(k("reminder"));
    }

    @Override
    public void finish() {
        prefs().remove(k("reminder"));
        prefs().remove(k("calendar"));
        prefs().remove(k("calendar_event"));
    }

    @Override
    public boolean isFavorite() {
        return true;
    }

    @Override
    public boolean hasReminder() {
        return getType() >= 0;
    }

    @Override
    public boolean hasAlert() {
        return prefs().getBoolean(k("alert"), false);
    }

    /**
     * Mark the reminder as gone off, or not
     */
    public void setAlert(final boolean alert) {
        prefs().putBoolean(k("alert"), alert);
    }

    @Override
    public long getCalendarEventId() {
        return getDuration();
    }

    @Override
    public int getCalendarId() {
        return prefs().getInt(k("calendar"), 0);
    }
}
