package com.selbero.azimov.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.model.userdata.EventDatabase;

public class EventStorage
{

    /**
     * Latitude and longitude are stored as decimal strings, and the id returned by insertEvent is
     * passed back. The database is opened and closed on each call.
     */
    public static long saveEvent(Context ctx, String name, LatLng ll, String foldername)
    {
        EventDatabase db = new EventDatabase();
        db.open(ctx);

        long eventID = db.insertEvent(name, String.valueOf(ll.latitude), String.valueOf(ll.longitude), foldername);

        db.close();

        return eventID;
    }

    /**
     * Helper method for deleting an event from the database
     * 
     * @param ctx
     *            Activity context
     * @param eventID
     *            Event ID to delete
     */
    public static void deleteEvent(Context ctx, long eventID)
    {
        EventDatabase db = new EventDatabase();
        db.open(ctx);

        db.deleteEvent(eventID);

        db.close();
    }

    /**
     * Tells whether the given file name has a JPG or PNG extension.
     * 
     * @param filename
     * @return true if the file is .jpg or .png, otherwise false
     */
    public static boolean isImageFile(String filename)
    {
        if (TextUtils.isEmpty(filename))
        {
            return false;
        }
        else
        {
            // This is a case-insensitive suffix check: 'MAP.PNG' matches, while 'map.jpeg' and
            // 'png' do not.
            return filename.toLowerCase().matches(".*(\\.jpg|\\.png)$");
        }
    }

}
