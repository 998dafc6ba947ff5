/*
 * Returns the favorites cursor for one FavoriteSync.SyncType by calling the matching store's
 * query: event goes to AgendaStore, index to DayKeys, venue to VenueResolver and attendee to
 * AttendeeResolver. Any other type is logged under TAG and yields null, so callers must check for
 * null.
 */
package com.selbero.azimov.services;

import android.database.Cursor;

import app.db.query.AppLog;

import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.model.userdata.VenueResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FavoriteCursorProvider {
    private static final String TAG;

    private Map<FavoriteSync.SyncType, Set<Integer>> favoriteIds = new HashMap<>();

    static {
        TAG = "Wc";
    }

    public FavoriteCursorProvider() {
    }

    public Cursor getFavoriteCursor(FavoriteSync.SyncType syncType) {
        Cursor c;

        switch (syncType) {
            case event:
                c = AgendaStore.queryFavorites();
                break;
            case index:
                c = DayKeys.queryFavorites();
                break;
            case venue:
                c = VenueResolver.queryFavorites();
                break;
            case attendee:
                c = AttendeeResolver.queryFavorites();
                break;
            default:
                c = null;
                // A null syncType never reaches this line, because switching on a null enum throws
                // NullPointerException.
                AppLog.d(TAG, "unknown favorite type ='" + syncType.name() + "'");
                break;
        }

        return c;
    }
}
