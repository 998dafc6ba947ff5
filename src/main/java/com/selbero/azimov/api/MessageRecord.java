/*
 * Read-only snapshot of one stored message row. It is filled once from a Cursor positioned on that
 * row and is exposed through getters. It implements Serializable so a whole record can be passed
 * where serialization is required.
 */
package com.selbero.azimov.api;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.model.userdata.LiveStreamMessages;

import java.io.Serializable;

public class MessageRecord implements Serializable {

    private int serial;
    private String timestamp;
    private String message;
    private LiveStreamMessages.ModerationStatus status;
    private String uuid;
    private boolean anonymous;
    private boolean synchronised;

    //constructor
    public MessageRecord(Cursor cursor) {
        // A null cursor leaves every field at its default: serial 0, strings and status null, and
        // both flags false.
        if (cursor != null) {
            serial = cursor.getInt(cursor.getColumnIndex("attendee_serial"));
            timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
            message = cursor.getString(cursor.getColumnIndex("message"));
            String tempStatus = cursor.getString(cursor.getColumnIndex("status"));
            // The stored status is upper-cased before Enum.valueOf, so lower-case stored names
            // still match. A name that is not an enum constant throws IllegalArgumentException,
            // and an empty or null value leaves status null.
            if (!TextUtils.isEmpty(tempStatus)) {
                status = LiveStreamMessages.ModerationStatus.valueOf(tempStatus.toUpperCase());
            }
            if (!cursor.isNull(cursor.getColumnIndex("uuid"))) {
                uuid = cursor.getString(cursor.getColumnIndex("uuid"));
            }
            // Flags are stored as integers and only 1 counts as true. A NULL column keeps the flag
            // false.
            if (!cursor.isNull(cursor.getColumnIndex("synchronised"))) {
                synchronised = cursor.getInt(cursor.getColumnIndex("synchronised")) == 1;
            }
            if (!cursor.isNull(cursor.getColumnIndex("anonymous"))) {
                anonymous = cursor.getInt(cursor.getColumnIndex("anonymous")) == 1;
            }
        }
    }

    //getters
    public int getSerial() {
        return serial;
    }

    public String getMessage() {
        return message;
    }

    public LiveStreamMessages.ModerationStatus getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isSynchronised() {
        return synchronised;
    }
}
