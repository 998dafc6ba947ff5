/*
 * Builds a favorites payload from local user data, sends it to the favorite sync endpoint and
 * applies the reply. syncWhenAllowed checks that the endpoint is enabled and that no database
 * download or attendee sync is underway, then hands off to FavoriteSyncStarter on the task
 * executor. sync picks a SyncHandler, lets it fill a map from list name to local row ids while
 * building the payload, and gives that map and handler to ResultHandler. Without voting,
 * DefaultSyncHandler sends the schedule, index, venue and attendee lists; with voting,
 * VoteSyncHandler sends only votes and saves returned votes itself.
 */
package com.selbero.azimov.services;

import android.database.Cursor;

import app.appinfo.Product;
import app.db.query.AppLog;
import app.core.base.events.EventNotifier;
import app.strings.AppConfig2;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.model.userdata.VenueResolver;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.ItemLookup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the user's favorites with the favorite sync API.
 */
public class FavoriteSync {

    public enum SyncType {
        event,
        venue,
        index,
        attendee
    }

    /**
     * Shared instance. getInstance creates it through Product on first use, and clearInstance
     * drops it so the next getInstance builds a fresh one.
     */
    protected static FavoriteSync instance;

    public static void clearInstance() {
        instance = null;
    }

    public static FavoriteSync getInstance() {
        if (instance == null) {
            instance = Product.getInstance().createFavoriteSync();
        }

        return instance;
    }

    /**
     * These names serve as payload JSON keys and as sync ref map keys.
     * DefaultSyncHandler.buildPayload switches on the same literal strings, so a value changed
     * here but not there leaves that list's cursor null and the list out of the payload.
     */
    public final String scheduleListName = "schedule_list";

    public final String indexListName = "index_list";

    public final String venueListName = "venue_list";

    public final String attendeeListName = "attendee_list";

    private final String[] listNames = new String[]{
        scheduleListName,
        indexListName,
        venueListName,
        attendeeListName
    };

    public boolean active;

    public final EventNotifier requestBuilder = new EventNotifier();

    /**
     * Logical fields of one payload entry; FieldNames maps each to a JSON key equal to the
     * constant's name.
     */
    protected enum FieldKey {
        event_id,
        version,
        object_id,
        timestamp,
        value
    }

    protected interface Filter {

        boolean matches(long id);
    }

    public class AcceptAllFilter implements Filter {

        @Override
        public boolean matches(long id) {
            return true;
        }
    }

    /**
     * Keeps only rows whose item, found through ItemLookup under the lookup key, has a details
     * display type equal to the given one. The constructor's first argument becomes the lookup key
     * and the second the display type.
     */
    private class TypeFilter implements Filter {

        private String key;

        private String type;

        @Override
        public boolean matches(long id) {
            DataObject item = ItemLookup.find(key, id);
            return type.equals(item.getDetailsDisplayType());
        }

        private TypeFilter(String type, String itemType) {
            this.key = type;
            this.type = itemType;
        }
    }

    public static class FieldNames {

        private Map<SyncType, String> typeNames = new HashMap<SyncType, String>();

        private Map<FieldKey, String> fieldNames = new HashMap<FieldKey, String>();

        private boolean flag;

        public FieldNames() {
            fieldNames.put(FieldKey.event_id, "event_id");
            fieldNames.put(FieldKey.version, "version");
            fieldNames.put(FieldKey.object_id, "object_id");
            fieldNames.put(FieldKey.timestamp, "timestamp");
            fieldNames.put(FieldKey.value, "value");
            flag = false;
        }

        public String getFieldName(FieldKey key) {
            return fieldNames.get(key);
        }
    }

    /**
     * Sends every list from getListNames without filtering, and applies the server's reply on the
     * task executor rather than the calling thread.
     */
    protected class DefaultSyncHandler implements SyncHandler {

        /** The sync that this handler belongs to */
        final FavoriteSync favoriteSync = FavoriteSync.this;

        /**
         * Read once when the handler is built, so a subclass overriding getListNames controls
         * which lists this handler sends.
         */
        protected final String[] listNames = getListNames();

        @Override
        public JSONObject buildPayload(Map<String, List<Integer>> syncRefMap) {
            JSONObject container = new JSONObject();

            for (String listName : listNames) {
                Cursor cursor = null;

                Filter filter = new AcceptAllFilter();
                int type = -1;
                // Maps the name to a number, then the number to a query. A name outside the four
                // leaves type at -1 and cursor null, so appendListToPayload writes nothing for it.
                switch (listName) {
                    case "schedule_list":
                        type = 0;
                        break;
                    case "index_list":
                        type = 1;
                        break;
                    case "venue_list":
                        type = 2;
                        break;
                    case "attendee_list":
                        type = 3;
                        break;
                }

                switch (type) {
                    case 0:
                        cursor = AgendaStore.queryAll();
                        break;
                    case 1:
                        cursor = DayKeys.queryAll();
                        break;
                    case 2:
                        cursor = VenueResolver.queryAll();
                        break;
                    case 3:
                        cursor = AttendeeResolver.queryAll();
                        break;
                }

                // Lists whose cursor has no rows add no key, so the container can come back empty,
                // which makes sync send a GET.
                appendListToPayload(listName, container, cursor, syncRefMap, filter);
            }

            return container;
        }

        @Override
        public void applyResponse(
                final JSONObject object,
                final Map<String, List<Integer>> syncRefMap
        ) {
            // FavoriteSyncRunnable receives this handler, the reply and the row ids that
            // buildPayload recorded.
            TaskExecutor.getDefault().execute(
                    new FavoriteSyncRunnable(this, object, syncRefMap));
        }
    }

    /**
     * Sends and receives only "vote_list", built from DayKeys rows that TypeFilter limits to items
     * under the "index" lookup key with the voting display type.
     */
    protected class VoteSyncHandler implements SyncHandler {

        private final String[] voteListNames = new String[]{
                "vote_list"
        };

        private String indexKey;

        public VoteSyncHandler(String indexKey) {
            this.indexKey = indexKey;
        }

        @Override
        public JSONObject buildPayload(Map<String, List<Integer>> syncRefMap) {
            JSONObject container = new JSONObject();

            for (String key : voteListNames) {
                Cursor cursor = null;
                Filter filter = new TypeFilter("index", indexKey);

                if (key.equals("vote_list")) {
                    cursor = DayKeys.queryAll();
                }

                appendListToPayload(key, container, cursor, syncRefMap, filter);
            }

            return container;
        }

        @Override
        public void applyResponse(JSONObject object, Map<String, List<Integer>> syncRefMap) {
            try {
                for (String key : voteListNames) {
                    JSONObject favoriteObject = object.optJSONObject("favorites");

                    // Remote votes are written only when shouldApplyRemoteFavorites allows it and
                    // the reply holds a "favorites" object with a non-empty array for this list.
                    // The sync ref step further down runs either way.
                    if (shouldApplyRemoteFavorites() &&
                            favoriteObject != null) {
                        JSONArray root = favoriteObject.optJSONArray(key);
                        if (root != null && root.length() > 0) {
                            List<FavoriteEvent.FavoriteEntry> entries =
                                    new ArrayList<FavoriteEvent.FavoriteEntry>();

                            for (int i = 0; i < root.length(); i++) {
                                JSONObject json = root.getJSONObject(i);

                                // Each entry needs object_id, value and timestamp. A missing or
                                // mistyped one throws JSONException, which is caught outside the
                                // loop, so later entries, the event post and the saveVoteList call
                                // are all skipped.
                                long objectId = json.getLong("object_id");
                                int score = json.getInt("value");
                                String timestamp = json.getString("timestamp");
                                Entity entity = null;

                                if (key.equals("vote_list")) {
                                    entity = new Entity(objectId);
                                    DayKeys.saveVote(entity, 1, score, timestamp);
                                }

                                FavoriteEvent.FavoriteEntry e = new FavoriteEvent.FavoriteEntry(entity);
                                entries.add(e);
                            }
                            // One FavoriteEvent carrying every entry of the list is posted after
                            // all its votes are saved.
                            dispatchSyncResults(entries);
                        }
                    }

                    // The row ids buildPayload recorded for the votes it sent go to
                    // DayKeys.saveVoteList, and only when at least one row was sent.
                    List<Integer> syncRefs = syncRefMap.get(key);
                    if (syncRefs != null && !syncRefs.isEmpty() && key.equals("vote_list")) {
                        DayKeys.saveVoteList(syncRefs);
                    }
                }
            } catch (JSONException e) {
                AppLog.warn("FavoriteSyncApi", "Error when reading the favorites sync response", e);
            }
        }
    }

    /**
     * buildPayload returns the lists to send and records, per list name, the local row ids it put
     * in. applyResponse later receives that same map along with the server's reply.
     */
    protected interface SyncHandler {
        JSONObject buildPayload(Map<String, List<Integer>> syncRefMap);
        void applyResponse(JSONObject object, Map<String, List<Integer>> syncRefMap);
    }

    public static class SyncResult {

        private final boolean flag;

        public SyncResult(boolean value) {
            this.flag = value;
        }

        public boolean getFlag() {
            return flag;
        }
    }

    /**
     * The callback hears true at once when the endpoint is disabled. It hears false at once while
     * the database is empty or downloading, or while an attendee sync runs. Otherwise it passes to
     * FavoriteSyncStarter and is answered later.
     */
    public void syncWhenAllowed(final BooleanListener callback) {
        if (!isFavoriteSyncEnabled()) {
            if (callback != null) {
                callback.onResult(true);
            }

            return;
        }

        if (DatabaseManager.isDbEmpty() ||
            DatabaseManager.isDownloading() ||
            AttendeeSync.getInstance().isSyncing()) {
            if (callback != null) {
                callback.onResult(false);
            }

            return;
        }

        TaskExecutor.getDefault().execute(new FavoriteSyncStarter(this, callback));

    }

    /**
     * The handler is chosen on every sync. With voting enabled, votes are filtered by the voting
     * display type.
     */
    protected SyncHandler createHandler() {
        if (AppConfig2.votingEnabled()) {
            return new VoteSyncHandler(AppConfig2.votingDetailDisplayType());
        } else {
            return new DefaultSyncHandler();
        }
    }

    public boolean isAccountEnabled() {
        return AppConfig2.favoriteSyncOnClick();
    }

    public boolean isFavoriteSyncEnabled() {

        return ApiEndpoint.favorite_sync.isEnabled();
    }

    protected void sync(final BooleanListener callback) {
        final SyncHandler syncHandler = createHandler();

        HashMap<String, List<Integer>> listIds = new HashMap<String, List<Integer>>();

        JSONObject container = new JSONObject();
        JSONObject payload = syncHandler.buildPayload(listIds);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.favorite_sync);
        // An empty payload means no list had rows, so the request is a GET that only reads the
        // server state. Otherwise the body is {"version": stored version, "favorites": payload}.
        if (payload.length() == 0) {
            request.useGet();
        } else {
            // This is the version cached under the key that setVersionCacheKey names below. On a
            // first sync it is null, and org.json's put with a null value leaves the key out.
            String version = Preferences.
                    getInstance().
                    getString("PREF_FAVORITES_SYNC_VERSION", null);

            try {
                container.put("version", version);
                container.put("favorites", payload);

            } catch (JSONException e) {
                AppLog.warn("FavoriteSyncApi", "JSONException: " + e.getMessage());
            }

            request.setJsonBody(container);
        }

        // ResultHandler gets the same handler and the listIds that buildPayload filled, so the
        // reply is applied against the rows actually sent.
        request.setLegacyObjectCallback(
                new ResultHandler(this, syncHandler, listIds, callback));

        request.setVersionCacheKey("PREF_FAVORITES_SYNC_VERSION");
        request.setResponseCacheKey("PREF_FAVORITES_SYNC_LAST_TIMESTAMP");

        request.execute();
    }


    protected String[] getListNames() {
        return listNames;
    }

    protected void dispatchSyncResults(List<FavoriteEvent.FavoriteEntry> entries) {
        EventBus.post(new FavoriteEvent(entries, this));
    }


    /**
     * Columns are read by position: 0 is the local row id, 1 the object id, 2 the timestamp and 3
     * the value, so each query passed in must return them in that order. A null or empty cursor
     * adds nothing, and the finally block closes the cursor in every case.
     */
    protected void appendListToPayload(
            String listName,
            JSONObject container,
            Cursor cursor,
            Map<String, List<Integer>> syncRefMap,
            Filter filter
    ) {
        try {
            if (cursor != null && cursor.getCount() > 0) {
                FieldNames fieldNames = new FieldNames();

                String eventKey = fieldNames.getFieldName(FieldKey.object_id);
                String timestampKey = fieldNames.getFieldName(FieldKey.timestamp);
                String valueKey = fieldNames.getFieldName(FieldKey.value);

                JSONArray array = new JSONArray();
                while (cursor.moveToNext()) {
                    int pkIndex = 0;
                    int eventIndex = 1;
                    int timestampIndex = 2;
                    int valueIndex = 3;

                    int syncRef = cursor.getInt(pkIndex);
                    long objectId = cursor.getLong(eventIndex);
                    String timestamp = cursor.getString(timestampIndex);
                    int value = cursor.getInt(valueIndex);

                    if (!filter.matches(objectId)) {
                        continue;
                    }

                    // The map entry is created on the first row that passes the filter. A list
                    // whose rows are all filtered out gets no map entry, yet below it still gets
                    // an empty JSON array, which makes the payload non-empty.
                    if (syncRefMap.get(listName) == null) {
                        syncRefMap.put(listName, new ArrayList<Integer>(cursor.getCount()));
                    }

                    syncRefMap.get(listName).add(syncRef);

                    JSONObject data = new JSONObject();
                    data.put(eventKey, objectId);
                    // Stored timestamps are parsed and reformatted through DateUtils2, so every
                    // entry goes out in one format.
                    data.put(timestampKey, DateUtils2.format(DateUtils2.parse(timestamp)));
                    data.put(valueKey, value);

                    array.put(data);
                }
                // On a JSONException the partly built array is not added, but row ids already
                // recorded in syncRefMap stay there.
                container.put(listName, array);
            }
        } catch (JSONException e) {
            AppLog.warn("FavoriteSyncApi", "Error when building the favorites JSON payload: " + e.getMessage());
        } finally {
            CursorUtils2.close(cursor);
        }
    }

    /**
     * One stored time serves every list name. It is null until something has been cached under the
     * response key.
     */
    public Date getLastSyncTime(String listName) {
        final String value = Preferences.getInstance().getString("PREF_FAVORITES_SYNC_LAST_TIMESTAMP", null);
        Date utcTime = value != null ? DateUtils2.Parser.parse(value).toDate() : null;

        return utcTime;
    }

    public boolean isSyncable() {
        return true;
    }

    protected boolean shouldApplyRemoteFavorites() {
        return true;
    }
}
