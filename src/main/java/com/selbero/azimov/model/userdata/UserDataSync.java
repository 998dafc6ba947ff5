package com.selbero.azimov.model.userdata;

import android.database.Cursor;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.FeedbackSync;

/**
 * The user's changes made on the device that wait for the server: favourites (synced = 0) and
 * feedback answers (pending = 1).
 */
public final class UserDataSync {

    private UserDataSync() {
    }

    /**
     * @return true when a favourite or a feedback answer of the current user waits for the sync
     */
    public static boolean hasPendingChanges() {
        String[] pid = {AppConfig.getPid()};
        return exists("SELECT 1 FROM " + FavoriteTable.TABLE + " WHERE pid = ? AND synced = 0 LIMIT 1", pid)
               || exists("SELECT 1 FROM " + FeedbackRecords.TABLE + " WHERE pid = ? AND pending = 1 LIMIT 1", pid);
    }

    /**
     * Sends the waiting favourites and feedback answers
     */
    public static void sync() {
        FavoriteSync.getInstance().syncWhenAllowed(null);
        FeedbackSync.getInstance().sync(null);
    }

    private static boolean exists(final String sql, final String[] args) {
        Cursor cursor = FavoriteTable.db().rawQuery(sql, args);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
