/*
 * Gathers one friend's favorited serials, grouped by entity type, and writes them to the database
 * in one step. Callers add serials and optionally an attendee id first, then call save. save
 * deletes every Favorites row for the friend's social network id, inserts one row per collected
 * serial with that type's table name, and finally links the attendee to the social network id. A
 * friend's favorites are therefore replaced rather than merged.
 */
package com.selbero.azimov.favorite2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.selbero.azimov.types.EntityType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public class FriendFavoritesSync {
    /**
     * Serials per entity type, in the order they were added; an ArrayList keeps any duplicates.
     */
    private Map<EntityType, ArrayList<String>> serialsByTable;
    private String socialNetworkId;
    private String attendeeId;

    public FriendFavoritesSync(String socialNetworkId) {
        serialsByTable = new HashMap<EntityType, ArrayList<String>>();
        this.socialNetworkId = socialNetworkId;
    }

    /**
     * Clears every stored favorite for this friend, so that save writes a full replacement.
     */
    private void deleteFavorites(SQLiteDatabase database) {
        database.delete("Favorites", "friend_sn_id = ?", new String[] {
                socialNetworkId
        });
    }

    private void insertAttendeeLink(SQLiteDatabase database) {
        // Without an attendee id, no link row is written.
        if (TextUtils.isEmpty(attendeeId)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("attendee_id", attendeeId);
        values.put("social_network_id", socialNetworkId);
        database.insertWithOnConflict("friend_attendee_links", null, values, 5);
    }

    private void insertFavorites(SQLiteDatabase database) {
        Set<Entry<EntityType, ArrayList<String>>> entries = serialsByTable.entrySet();

        for (Entry<EntityType, ArrayList<String>> serialData : entries) {
            EntityType tableName = serialData.getKey();
            ArrayList<String> serials = serialData.getValue();

            for (String serial : serials) {
                ContentValues values = new ContentValues();
                values.put("friend_sn_id", socialNetworkId);
                values.put("serial", serial);
                values.put("table_name", tableName.getTableName());

                // A failed insert drops only that serial; the remaining rows are still inserted.
                try {
                    database.insertOrThrow("Favorites", null, values);
                } catch (SQLException exc) {
                }
            }
        }
    }

    public void setAttendeeId(String attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getSocialNetworkId() {
        return socialNetworkId;
    }

    public void addSerial(EntityType tableName, String serial) {
        getSerials(tableName).add(serial);
    }

    /**
     * Creates and stores the list the first time a type is seen, so addSerial never works on a
     * missing list.
     */
    private ArrayList<String> getSerials(EntityType tableName) {
        ArrayList<String> serials = serialsByTable.get(tableName);

        if (serials == null) {
            serials = new ArrayList<String>();
            serialsByTable.put(tableName, serials);
        }

        return serials;
    }

    /**
     * Order matters: the delete must come before the inserts, or the new rows would be removed
     * along with the old ones.
     */
    public void save(SQLiteDatabase database) {
        deleteFavorites(database);
        insertFavorites(database);
        insertAttendeeLink(database);
    }
}
