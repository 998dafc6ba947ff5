/*
 * Holds the attendees of one meeting, identified by its serial. Attendees are read lazily from
 * meeting_attendee joined with meeting_attendee_links on the first getAttendees or
 * describeAttendees call. saveAttendees links each attendee back to the meeting. The in-memory
 * list is the only state, and added and loaded attendees share it.
 */
package com.selbero.azimov.analytics;

import android.content.ContentValues;
import android.database.Cursor;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.util.CursorUtils2;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class MeetingAttendees {

    private String meetingSerial = "-1";
    private List<Attendee> attendees = new ArrayList<>();
    /**
     * Set after the first load, so the database is queried at most once per instance, even when
     * that load returned no rows.
     */
    private boolean attendeesLoaded = false;

    public MeetingAttendees(String meetingSerial) {
        this.meetingSerial = meetingSerial;
    }

    private void loadAttendees() {

        if (!attendeesLoaded) {

            String query = "SELECT " + CursorUtils2.columnNames(EnumSet.allOf(Attendee.Column.class)) +
                    " FROM meeting_attendee JOIN meeting_attendee_links on attendee_serial = " + Attendee.Column.serial +
                    " WHERE meeting_serial = ?";
            SQLiteDatabase db = UserDataDatabase.getInstance().getWritableDb();

            // The serial is bound as a query argument rather than spliced into the SQL.
            Cursor cursor = db.rawQuery(query, new String[]{meetingSerial});

            while (cursor.moveToNext()) {

                Attendee att = new Attendee(cursor);
                attendees.add(att);

            }

            cursor.close();

            attendeesLoaded = true;

        }

    }

    /**
     * Does not trigger a load; if called first, rows loaded later are appended after the added
     * attendees.
     */
    public void addAttendee(Attendee attendee) {
        this.attendees.add(attendee);
    }

    public List<Attendee> getAttendees() {

        loadAttendees();

        return attendees;

    }

    /**
     * Checks the list as it stands without loading, so it reports false before any load or add.
     */
    public boolean hasAttendees() {
        return !attendees.isEmpty();
    }

    /**
     * Saves only the attendees in memory; rows never loaded are not touched.
     */
    public void saveAttendees() {
        for (Attendee attendee : attendees) {

            attendee.prepareForSave();
            saveAttendeeLink(attendee);

        }
    }

    public String describeAttendees() {

        loadAttendees();
        StringBuilder builder = new StringBuilder();

        for (Attendee attendee : attendees) {

            builder.append(attendee.getFirstName() + " " + attendee.getLastName());
            builder.append("\n");

        }

        return builder.toString();

    }

    private void saveAttendeeLink(Attendee attendee) {

        ContentValues values = new ContentValues();
        values.put("attendee_serial", attendee.getSerial());
        values.put("meeting_serial", meetingSerial);

        // CONFLICT_REPLACE makes an insert that breaks a uniqueness constraint replace the
        // existing row instead of failing.
        UserDataDatabase.getInstance().getWritableDb().insertWithOnConflict("meeting_attendee_links", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

}
