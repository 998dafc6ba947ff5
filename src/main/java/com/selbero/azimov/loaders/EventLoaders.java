package com.selbero.azimov.loaders;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.roles.sync.FacebookCallback;
import app.strings.AppConfig2;

import com.selbero.azimov.favorite2.FriendFavoritesSync;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.model.userdata.FavoriteTable;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.types.EntityType;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the user on the social network that shares schedules, and what each friend
 * shared, kept in the user database: the friends (table friends), their favorite serials by
 * table (table Favorites, written by FriendFavoritesSync) and the attendee each friend is
 * (table friend_attendee_links).
 */
public final class EventLoaders {

    private static final String FRIENDS = "friends";
    private static final String FAVORITES = "Favorites";
    private static final String LINKS = "friend_attendee_links";

    private static EventLoaders instance;

    private EventLoaders() {
    }

    public static synchronized EventLoaders getInstance() {
        if (instance == null) {
            instance = new EventLoaders();
        }
        return instance;
    }

    private SQLiteDatabase friends;

    // a database of its own: the user database's favorites table has the same name as Favorites
    private synchronized SQLiteDatabase db() {
        if (friends == null) {
            java.io.File file = com.selbero.azimov.Controller.getContext().getDatabasePath("friend_schedules.db");
            file.getParentFile().mkdirs();
            friends = SQLiteDatabase.openOrCreateDatabase(file, "", null);
        }
        SQLiteDatabase db = friends;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FRIENDS + " (id TEXT PRIMARY KEY, name TEXT,"
                + " picture_url TEXT, image_url TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITES + " (friend_sn_id TEXT, serial TEXT,"
                + " table_name TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + LINKS + " (attendee_id TEXT,"
                + " social_network_id TEXT UNIQUE)");
        return db;
    }

    /**
     * Keeps the friends as the social network lists them now: friends no longer listed go
     */
    public synchronized void store(final List<FacebookCallback> friends) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(FRIENDS, null, null);
            for (FacebookCallback friend : friends) {
                if (friend == null || friend.id == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("id", friend.id);
                values.put("name", friend.name);
                values.put("picture_url", friend.pictureUrl);
                values.put("image_url", friend.imageUrl);
                db.insertWithOnConflict(FRIENDS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces what each of these friends shared
     */
    public synchronized void updateFriendSchedules(final List<FriendFavoritesSync> schedules) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (FriendFavoritesSync schedule : schedules) {
                schedule.save(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Forgets every friend and what they shared (on logout)
     */
    public synchronized void clear() {
        SQLiteDatabase db = db();
        db.delete(FRIENDS, null, null);
        db.delete(FAVORITES, null, null);
        db.delete(LINKS, null, null);
    }

    /**
     * The friend with this social network id, or null
     */
    public synchronized FacebookCallback findAttendee(final String id) {
        if (id == null) {
            return null;
        }
        Cursor c = db().rawQuery("SELECT id, name, picture_url, image_url FROM " + FRIENDS
                + " WHERE id = ?", new String[]{id});
        try {
            return c.moveToFirst()
                    ? new FacebookCallback(c.getString(0), c.getString(1), c.getString(2), c.getString(3))
                    : null;
        } finally {
            c.close();
        }
    }

    /**
     * The serials of the sessions that the friend shared, in no set order
     */
    public synchronized Long[] getEventIds(final String friendId) {
        List<Long> ids = new ArrayList<>();
        if (friendId == null) {
            return new Long[0];
        }
        Cursor c = db().rawQuery("SELECT DISTINCT serial FROM " + FAVORITES
                + " WHERE friend_sn_id = ? AND table_name = ?",
                new String[]{friendId, EntityType.EVENT.getTableName()});
        try {
            while (c.moveToNext()) {
                try {
                    ids.add(Long.valueOf(c.getString(0)));
                } catch (NumberFormatException e) {
                    // a serial that is no number names no session
                }
            }
        } finally {
            c.close();
        }
        return ids.toArray(new Long[0]);
    }

    /**
     * Loads every friend (external id, name, picture URL, large image URL), by name
     */
    public CategoryList createFriendsLoader(final Context context) {
        return new CategoryList(context, db(), "SELECT id AS _id, name, picture_url, image_url FROM "
                + FRIENDS + " ORDER BY name", null);
    }

    /**
     * Loads the friends who shared the session with this serial, by name
     */
    public CategoryList createFriendsForEventLoader(final Context context, final long eventSerial) {
        return new CategoryList(context, db(), "SELECT id AS _id, name, picture_url, image_url FROM "
                + FRIENDS + " WHERE id IN (SELECT friend_sn_id FROM " + FAVORITES
                + " WHERE serial = ? AND table_name = ?) ORDER BY name",
                new String[]{Long.toString(eventSerial), EntityType.EVENT.getTableName()});
    }

    /**
     * Loads the friends who shared the session with this serial (the friends section of its page)
     */
    public CategoryList createFriendsLoader(final Context context, final long eventSerial) {
        return createFriendsForEventLoader(context, eventSerial);
    }

    /**
     * How many friends shared the item with this serial
     */
    public synchronized int getFriendCount(final long serial) {
        Cursor c = db().rawQuery("SELECT COUNT(DISTINCT friend_sn_id) FROM " + FAVORITES
                + " WHERE serial = ?", new String[]{Long.toString(serial)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The attendee that the friend with this social network id is, or null
     */
    public synchronized DataObject find(final String id) {
        if (id == null) {
            return null;
        }
        Cursor c = db().rawQuery("SELECT attendee_id FROM " + LINKS + " WHERE social_network_id = ?",
                new String[]{id});
        try {
            if (c.moveToFirst() && !c.isNull(0)) {
                try {
                    return new Attendee(Long.parseLong(c.getString(0)));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * The serials of the attendees that the user's friends are
     */
    public synchronized List<String> getSerials() {
        List<String> serials = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT DISTINCT attendee_id FROM " + LINKS
                + " WHERE attendee_id IS NOT NULL AND social_network_id IN (SELECT id FROM " + FRIENDS + ")",
                null);
        try {
            while (c.moveToNext()) {
                serials.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return serials;
    }

    /**
     * The attendees among these serials that the user's friends are
     */
    public synchronized List<Attendee> loadAttendees(final List<String> serials) {
        List<Attendee> attendees = new ArrayList<>();
        if (serials == null || serials.isEmpty()) {
            return attendees;
        }
        StringBuilder sql = new StringBuilder("SELECT DISTINCT attendee_id FROM " + LINKS + " WHERE attendee_id IN (");
        for (int i = 0; i < serials.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(") AND social_network_id IN (SELECT id FROM " + FRIENDS + ")");
        Cursor c = db().rawQuery(sql.toString(), serials.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                try {
                    attendees.add(new Attendee(Long.parseLong(c.getString(0))));
                } catch (NumberFormatException e) {
                    // a serial that is no number names no attendee
                }
            }
        } finally {
            c.close();
        }
        return attendees;
    }

    /**
     * The social network id of the friend that the attendee is, or null
     */
    private synchronized String findFriendId(final Attendee attendee) {
        Cursor c = db().rawQuery("SELECT social_network_id FROM " + LINKS + " WHERE attendee_id = ?",
                new String[]{Long.toString(attendee.getSerial())});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Whether the attendee is among the favourite attendees kept under this user key (the pid
     * that the favourites table keys its rows by)
     */
    public synchronized boolean isFavorite(final Attendee attendee, final String userId) {
        if (attendee == null || userId == null) {
            return false;
        }
        Cursor c = UserDataDatabase.getInstance().getWritableDb().rawQuery("SELECT status FROM favorites WHERE pid = ? AND type = ? AND serial = ?",
                new String[]{userId, "attendee", Long.toString(attendee.getIdentifier())});
        try {
            return c.moveToFirst() && c.getInt(0) == FavoriteTable.FAVORITE;
        } finally {
            c.close();
        }
    }

    /**
     * Whether the attendee is a favourite under this key; see isFavorite
     */
    public boolean isFavorited(final Attendee attendee, final String key) {
        return isFavorite(attendee, key);
    }

    /**
     * Whether the friend that the attendee is shared any session
     */
    public boolean hasAgendaData(final Attendee attendee) {
        return getEventIds(findFriendId(attendee)).length > 0;
    }

    /**
     * The query of the sessions that the friend the attendee is shared, by start time, then by name
     */
    public QueryBuilder buildQuery(final Attendee attendee) {
        Long[] events = getEventIds(findFriendId(attendee));
        if (events.length == 0) {
            events = new Long[]{Long.valueOf(-1L)};
        }
        EventLoaderBuilder builder = new EventLoaderBuilder();
        builder.eventIds(events);
        builder.whatsOnFilter(AppConfig2.shareScheduleFilterShowWhatson());
        builder.orderBy("event.time_start, event.name");
        return builder.buildQuery();
    }

    /**
     * Loads the sessions that the friend the attendee is shared, by start time, then by name
     */
    public CategoryList createAgendaLoader(final Attendee attendee) {
        Long[] events = getEventIds(findFriendId(attendee));
        if (events.length == 0) {
            events = new Long[]{Long.valueOf(-1L)};
        }
        EventLoaderBuilder builder = new EventLoaderBuilder();
        builder.eventIds(events);
        builder.whatsOnFilter(AppConfig2.shareScheduleFilterShowWhatson());
        builder.orderBy("event.time_start, event.name");
        return builder.build();
    }
}
