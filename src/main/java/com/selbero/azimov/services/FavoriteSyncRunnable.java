/*
 * Applies a favorites sync reply to the local database, then processes the locally listed items
 * for each list. It walks the handler's list names in order. While the owning FavoriteSync allows
 * remote favorites, it reads the matching array under "favorites", writes every entry in one
 * database transaction, collects each entry as a FavoriteEntry, and hands the batch to a
 * FavoriteDispatchRunnable on the main thread. Whether or not remote data was applied, the items
 * stored under that name in lists are then passed to that list's store. Lists are handled one at a
 * time, so one list's writes finish before the next list starts.
 */
package com.selbero.azimov.services;

import app.db.query.AppLog;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.model.userdata.DatabaseModel;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.model.userdata.TimedItem;
import com.selbero.azimov.model.userdata.VenueResolver;
import com.selbero.azimov.favorite2.FavoriteEvent.FavoriteEntry;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteSyncRunnable implements Runnable {

    /**
     * Supplies the list names, in the order they are handled, and the FavoriteSync whose
     * shouldApplyRemoteFavorites and requestBuilder are used.
     */
    final FavoriteSync.DefaultSyncHandler theProxy;
    /**
     * The decoded sync reply. Its "favorites" object maps a list name to an array of entries, each
     * with object_id, value and timestamp.
     */
    final JSONObject response;
    /**
     * Maps a list name to a List that is passed as is to that list's processSynced. Entries for
     * names not in listNames are never read.
     */
    final Map lists;


    /**
     * Keeps references to the reply and the map rather than copies, so later changes to them are
     * seen when run executes.
     */
    FavoriteSyncRunnable(FavoriteSync.DefaultSyncHandler theProxy, JSONObject response, Map lists) {
        this.theProxy = theProxy;

        this.response=response;
        this.lists=lists;
    }

    @Override
    public void run() {
        try {
            for (String listName : theProxy.listNames) {
                // When this is false, no reply entries are written for this list, but the local
                // list below is still processed.
                if (theProxy.favoriteSync.shouldApplyRemoteFavorites()) {
                    // grab the favorites set
                    JSONObject favoritesSet =
                            response
                                    .optJSONObject("favorites");
                    // If the reply has no "favorites" object, or has no array or an empty array
                    // for this name, nothing is written or dispatched for this list.
                    if (favoritesSet != null) {
                        // grab the json array
                        JSONArray array =
                                favoritesSet
                                        .optJSONArray(listName);

                        // the array exists and not empty ?
                        if (array != null && array.length() > 0) {
                            // list of favorites
                            List<FavoriteEntry> favorites =
                                    new ArrayList<FavoriteEntry>();

                            // database
                            SQLiteDatabase database =
                                    DatabaseModel.getDatabase2();

                            // The finally always ends the transaction. If an array element is not
                            // an object, getJSONObject throws. The transaction then ends without
                            // being marked successful, so this list's writes are discarded, and
                            // the outer catch stops all remaining lists.
                            try {
                                // save favorites in a single transaction
                                database
                                        .beginTransaction();

                                // iterate over all the array and add the
                                // modified items
                                for (int i = 0; i < array.length(); i++) {
                                    // get the json object
                                    JSONObject obj =
                                            array
                                                    .getJSONObject(i);

                                    long objectId;
                                    int order;
                                    String timestamp;

                                    // try reading the values
                                    try {
                                        // An entry missing any of the three fields is logged
                                        // together with the full reply and skipped. The other
                                        // entries in the array are still written.
                                        objectId =
                                                obj.getLong("object_id");
                                        order =
                                                obj.getInt("value");
                                        timestamp =
                                                obj
                                                        .getString("timestamp");
                                    }
                                    catch (JSONException e) {
                                        AppLog
                                                .error(
                                                        "FavoriteSyncApi",
                                                        "processSyncResponse: Invalid json in favorites array item: " +
                                                                i +
                                                                ": " +
                                                                response
                                                      );
                                        continue;
                                    }

                                    // grab the date instance
                                    Date timestampValue =
                                            DateUtils2
                                                    .parseTimestamp(timestamp);
                                    // Falls back to the alternate format. When that parses, the
                                    // timestamp text is rewritten in the primary format, so a
                                    // value only the alternate parser reads is stored as the
                                    // string formatTimestamp makes from it. If both parsers fail,
                                    // timestampValue stays null and the raw text is kept.
                                    if (timestampValue == null) {
                                        timestampValue =
                                                DateUtils2
                                                        .parseAlternateTimestamp(timestamp);
                                        if (timestampValue != null) {
                                            timestamp =
                                                    DateUtils2
                                                            .formatTimestamp(timestampValue);
                                        }
                                    }

                                    // the modified item
                                    DataObject item =
                                            null;

                                    // which list it
                                    switch (listName) {
                                        // Schedule entries are not saved directly here. They go
                                        // through the request builder as a TimedItem holding the
                                        // parsed date and the order from "value", posted with the
                                        // value 1.
                                        case "schedule_list":
                                            item =
                                                    new EventItem2(
                                                            objectId);
                                            TimedItem schedule =
                                                    new TimedItem(
                                                            timestampValue,
                                                            (EventItem2) item,
                                                            order
                                                    );
                                            // apply the agenda
                                            // request
                                            theProxy.favoriteSync.requestBuilder.post(
                                                    schedule,
                                                    1,
                                                    null
                                                  );
                                            break;

                                        // Each of the other three lists saves through its own
                                        // store with the same 1, the order and the timestamp text.
                                        // Venues also pass null in the third position.
                                        case "index_list":
                                            item =
                                                    new Entity(
                                                            objectId);
                                            DayKeys
                                                    .saveFavorite(
                                                            (Entity) item,
                                                            1,
                                                            order,
                                                            timestamp
                                                      );
                                            break;

                                        case "venue_list":
                                            item =
                                                    new Venue(
                                                            objectId);
                                            VenueResolver
                                                    .saveFavorite(
                                                            (Venue) item,
                                                            1,
                                                            null,
                                                            order,
                                                            timestamp
                                                      );
                                            break;

                                        case "attendee_list":
                                            item =
                                                    new Attendee(
                                                            objectId);
                                            AttendeeResolver
                                                    .saveFavorite(
                                                            (Attendee) item,
                                                            1,
                                                            order,
                                                            timestamp
                                                      );
                                            break;
                                    }

                                    // need to write the item
                                    favorites
                                            .add(new FavoriteEntry(
                                                    item
                                            ));
                                }

                                // Reached only when the whole array was read without an exception
                                // escaping, so one list's favorites commit together.
                                database
                                        .setTransactionSuccessful();
                            }
                            finally {
                                // The transaction ends before the dispatch below, so main-thread
                                // listeners see rows that are already committed.
                                database
                                        .endTransaction();
                            }

                            // dispatch the change on the main thread
                            AppUtil
                                    .runOnMainThread(new FavoriteDispatchRunnable(this, favorites));
                        }
                    }
                }

                // grab the list
                List list =
                        (List) lists
                                .get(listName);
                // Runs after the reply's entries for the same list were written, so each store
                // sees those favorites before it processes its own listed items.
                if (list != null && !list.isEmpty()) {
                    // process the listed items for this list
                    switch (listName) {
                        // A list name outside these four cases does nothing.
                        case "schedule_list":
                            AgendaStore
                                    .processSynced(
                                            list
                                              );
                            break;

                        case "index_list":
                            DayKeys
                                    .processSynced(
                                            list
                                      );
                            break;

                        case "venue_list":
                            VenueResolver
                                    .processSynced(
                                            list
                                      );
                            break;

                        case "attendee_list":
                            AttendeeResolver
                                    .processSynced(
                                            list
                                      );
                            break;
                    }
                }
            }
        }
        catch (JSONException e) {
            // Reached only by errors in the array walk that escape the per-entry catch. It logs
            // the message; lists not yet handled, along with their local lists, are left
            // unprocessed.
            AppLog
                    .error(
                            "FavoriteSyncApi",
                            "Error when reading the favorites sync response:" +
                                    e
                                            .getMessage()
                      );
        }
    }

}
