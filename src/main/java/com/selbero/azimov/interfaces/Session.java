package com.selbero.azimov.interfaces;

import java.util.Date;

public interface Session {
    int getId();

    /**
     * finish, reset, setActive and setProgress change session state; the rest are getters.
     */
    void finish();

    Date getStartDate();

    long getDuration();

    String getTitle();

    boolean isLive();

    String getSubtitle();

    String getLink();

    String getImageUrl();

    boolean hasStarted();

    boolean isRead();

    /**
     * Type codes are plain ints here, as in getType and setProgress.
     */
    boolean isOfType(int type);

    String getRoom();

    int getType();

    String getLocation();

    String getSpeaker();

    long getTimestamp();

    String getCategory();

    String getNotes();

    boolean isFavorite();

    String getDescription();

    Date getEndDate();

    void setProgress(int type, long pos);

    void reset();

    void setActive(boolean s);

	String getTrack();

    /** Whether a reminder is set */
    boolean hasReminder();

    /** Whether the reminder has gone off */
    boolean hasAlert();

    /** The event of the device's calendar that holds this session, 0 for none */
    long getCalendarEventId();

    /** The calendar of the device that holds this session, 0 for none */
    int getCalendarId();
}
