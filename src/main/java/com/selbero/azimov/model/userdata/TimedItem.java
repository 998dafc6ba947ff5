package com.selbero.azimov.model.userdata;

import com.selbero.azimov.model.DataObject;

import java.util.Date;

/**
 * Wrapper around a {@link DataObject} with information at specified time
 */
public class TimedItem<T extends DataObject> {

    public final Date date;

    public final T item;

    public final int version;


    public TimedItem(Date date, T item, int version) {
        // A null date becomes the time of construction, so date is never null.
        this.date = date == null ? new Date() : date;
        this.item = item;

        this.version = version;
    }

}
