package com.selbero.azimov.model;

import com.selbero.azimov.interfaces.MessageSource;

import java.util.Date;

/**
 * A comment on a message of the social feed: its text, its author (an attendee, hidden when the
 * author posted anonymously), its time, and the message it belongs to
 */
public class Attendee2 implements MessageSource {

    private final String uuid;
    private final String message;
    private final String status;
    private final Attendee attendee;
    private final boolean hidden;
    private final Date date;
    private final boolean sent;
    private final String parentUuid;
    private final boolean approved;

    public Attendee2(final String uuid, final String message, final String status, final Attendee attendee,
                     final boolean hidden, final Date date, final boolean sent, final String parentUuid,
                     final boolean approved) {
        this.uuid = uuid;
        this.message = message;
        this.status = status;
        this.attendee = attendee;
        this.hidden = hidden;
        this.date = date;
        this.sent = sent;
        this.parentUuid = parentUuid;
        this.approved = approved;
    }

    public String getId() {
        return uuid;
    }

    @Override
    public String getMessageId() {
        return uuid;
    }

    @Override
    public Date getMessageDate() {
        return date;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public Attendee getAttendee() {
        return attendee;
    }

    /**
     * The author's name, or none when the comment is anonymous
     */
    public String getName() {
        return hidden || attendee == null ? null : attendee.name();
    }

    public String getAvatarUrl() {
        return hidden || attendee == null ? null : attendee.getPictureUrl();
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Whether the server has the comment (false while it waits to be posted)
     */
    public boolean isSent() {
        return sent;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isValid() {
        return attendee != null && attendee.isValid();
    }
}
