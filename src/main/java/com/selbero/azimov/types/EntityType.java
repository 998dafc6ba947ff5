package com.selbero.azimov.types;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.Entity;

/**
 * Entity type enumerator
 */
public enum EntityType {

    VENUE,
    ATTENDEE,
    EVENT,
    INVALID,
    INDEX,
    EVENT_TYPE;

    /**
     * Return the type for the given short type mark.
     * @param shortType the short type mark
     * @return
     *  the matching type, or INVALID if the mark is unknown
     */
    public static EntityType getFromShortType(String shortType) {

        // A null mark throws NullPointerException in this string switch. Marks are case-sensitive,
        // and INDEX has no mark, so INDEX is never returned here.
        switch(shortType) {

            case "v":
                return VENUE;

            case "a":
                return ATTENDEE;

            case "e":
                return EVENT;

            case "et":
                return EVENT_TYPE;

        }
        return INVALID;
    }

    /**
     * Create the data object of this type from the given serialized id
     * @param serialized
     *  the id of the object as a string
     * @return
     *  the data object, or null for INVALID
     */
    public DataObject getDataObjectFromSerial(String serialized) {

        // This parses before the type is checked, so a non-numeric or null string throws
        // NumberFormatException even on INVALID.
        long serialId = Long.parseLong(serialized);

        DataObject dataObject = null;

        switch(this) {

            case VENUE:
                return new Venue(serialId);

            case ATTENDEE:
                return new Attendee(serialId);

            case EVENT:
                return new EventItem2(serialId);

            // INDEX and EVENT_TYPE both build a plain Entity.
            case INDEX:
            case EVENT_TYPE:
                return new Entity(serialId);

        }

        // Only INVALID reaches here, so it gets null.
        return dataObject;
    }

    /**
     * Return the table name of this entity type
     * @return
     *  the table name, or an empty string for INVALID
     */
    public String getTableName() {

        switch(this) {

            case VENUE:
                return "venue";

            case ATTENDEE:
                return "attendee";

            case EVENT:
                return "event";

            // INDEX shares the "event_type" table with EVENT_TYPE.
            case INDEX:
            case EVENT_TYPE:
                return "event_type";
        }

        return "";
    }
}
