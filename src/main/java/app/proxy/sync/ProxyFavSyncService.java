/*
 * Runs the proxy form of the favorites sync. sync gathers unsynced favorites for each type the
 * helper enables and posts them in one proxy request. The reply goes through ProxyFavSyncListener
 * and ProxyFavResponseTask into parseSyncResponse and processSyncResponse. The result then reaches
 * ProxyFavSyncCallback, which may run the registration sync and the base class sync before the
 * caller's callback hears back. processSyncResponse writes every returned flag in one
 * user-database transaction and dispatches results only after a commit. The helper is built from
 * the config field and is shared by payload building, parsing and the favorites update.
 */
package app.proxy.sync;

import android.database.Cursor;
import android.text.TextUtils;

import app.appinfo.AppInfoProvider;
import app.appinfo.PrefsProvider;
import app.appinfo.Product;
import app.custom.AlertLauncher;
import app.config.ProxyConfig;
import app.favorites.sync.RegistrationSync;
import api.request.ApiRequestFactory;
import api.request.ProxyRequestType;
import api.request.RequestException;
import app.strings.AppConfig2;

import com.selbero.azimov.favorite2.FavoriteEvent.FavoriteEntry;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.userdata.DatabaseModel;
import com.selbero.azimov.model.userdata.DayKeys;
import com.selbero.azimov.model.userdata.TimedItem;
import com.selbero.azimov.model.userdata.VenueResolver;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.FavoriteCursorProvider;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favorites sync that pushes unsynced favorites through the proxy API and applies
 * the response to the local database.
 */
public class ProxyFavSyncService extends FavoriteSync {
    private final ProxyConfig config = new ProxyConfig();
    protected final ProxySyncHelper syncHelper = new ProxySyncHelper(config);

    @Override
    protected void sync(BooleanListener callback) {
        // When external sync is off, the proxy path is skipped entirely and the base class sync
        // runs instead.
        if (!AppConfig2.favoriteSyncEnableExternalSync()) {
            super.sync(callback);
            return;
        }

        Set<SyncType> types = syncHelper.getSyncTypes();
        // No enabled types means there is nothing to send, so this counts as success and no
        // request is made.
        if (types.isEmpty()) {
            this.notifyResult(callback, true);
            return;
        }

        // All types go into one list and so into one request; a type whose cursor or database is
        // unavailable just adds nothing.
        List<UnsyncedFavorite> unsynced = new ArrayList<>();
        for (SyncType type : types) {
            unsynced.addAll(getUnsyncedFavorites(type));
        }

        try {
            // The caller's callback is wrapped, so the result first passes through
            // ProxyFavSyncCallback. That callback chooses between the registration sync, the base
            // sync and reporting directly.
            ApiRequest request = createSyncRequest(new ProxyFavSyncCallback(this, callback), unsynced);
            request.execute();
        } catch (RequestException e) {
            // A request that cannot be built shows an alert and reports false to the unwrapped
            // callback, so no follow-up sync runs.
            new AlertLauncher().showAlert();
            notifyResult(callback, false);
        }
    }

    /**
     * Runs the registration sync, then continues with the base favorites sync if
     * requested.
     */
    protected void syncWhenAllowed(BooleanListener callback, boolean sendOnSuccess) {
        // A new RegistrationSync is made for each call. ProxyDeferredCallback then starts the base
        // sync only if registration succeeded and sendOnSuccess is true; otherwise it forwards the
        // result.
        RegistrationSync registrationSync = new RegistrationSync();
        registrationSync.registerSync(new ProxyDeferredCallback(this, sendOnSuccess, callback));
    }

    /**
     * Runs the base class favorites sync, bypassing this class's override of
     * {@link #sync(BooleanListener)}.
     */
    protected final void runBaseSync(BooleanListener callback) {
        // The callbacks reach the base sync through this method; calling sync instead would start
        // another proxy request.
        super.sync(callback);
    }

    public String getSyncHost() {
        return SyncPrefs.getExternalUserId();
    }

    public String getSyncToken() {
        return SyncPrefs.getExternalToken();
    }

    protected ApiRequest.LegacyObjectCallback createSyncListener(BooleanListener callback, List<UnsyncedFavorite> unsyncedFavorites) {
        return new ProxyFavSyncListener(this, unsyncedFavorites, callback);
    }


    protected ApiRequest createSyncRequest(BooleanListener callback, List<UnsyncedFavorite> unsyncedFavorites) throws RequestException {
        // A fresh ProxyConfig is built here instead of reusing the config field; both read the
        // same settings.
        ApiRequestFactory factory = new ApiRequestFactory(new ProxyConfig(), new PrefsProvider());
        ApiRequest request = factory.createApiRequest(ProxyRequestType.FAV_SYNC);

        // The external user id and token from SyncPrefs go into the payload as its host and token
        // arguments.
        request.setJsonBody(buildSyncPayload(getSyncHost(), getSyncToken(), unsyncedFavorites));
        // The same list that went into the payload is handed to the listener, which passes it on
        // to processSyncResponse.
        request.setLegacyObjectCallback(createSyncListener(callback, unsyncedFavorites));

        return request;
    }

    /**
     * Builds the request payload through the sync helper.
     */
    protected JSONObject buildSyncPayload(String host, String token, List<UnsyncedFavorite> unsyncedFavorites) {
        return syncHelper.buildPayload(host, token, unsyncedFavorites);
    }

    /**
     * Collects the favorites of the given type that still need to be synced.
     *
     * @param type The type of favorite to look up.
     * @return A list of unsynced favorites.
     */
    protected List<UnsyncedFavorite> getUnsyncedFavorites(SyncType type) {
        List<UnsyncedFavorite> unsyncedFavorites = new ArrayList<>();

        // A null cursor returns the empty list, so this type contributes nothing.
        Cursor cursor = new FavoriteCursorProvider().getFavoriteCursor(type);
        if (cursor == null) {
            return unsyncedFavorites;
        }

        CursorUtils database = DatabaseManager.getDatabase();
        // The cursor is closed here because this early return happens before the try block whose
        // finally would close it.
        if (database == null) {
            CursorUtils2.close(cursor);
            return unsyncedFavorites;
        }

        try {
            // If reading throws a SQLiteException, the finally block still closes both database
            // and cursor, and the rows read so far are returned.
            database.open();
            while (cursor.moveToNext()) {
                // Cursor columns: 1 is the id, 2 the encoded date and 3 the version; column 0 is
                // not read.
                long id = cursor.getLong(1);
                // The stored date is decoded and then normalized; an empty result causes the row
                // to be skipped below.
                String date = DateUtils2.decode(cursor.getString(2));
                date = DateUtils2.normalize(date);
                int version = cursor.getInt(3);
                String serialKey = SerialResolver.toSerialKey(type, id);

                DataObject object = null;

                // Only these four types map to an object; any other type leaves it null, and every
                // row of that type is skipped.
                switch (type) {
                    case event:
                        object = new EventItem2(id);
                        break;
                    case index:
                        object = new Entity(id);
                        break;
                    case venue:
                        object = new Venue(id);
                        break;
                    case attendee:
                        object = new Attendee(id);
                        break;
                    default:
                        break;
                }

                // A bad row is skipped rather than failing the whole read, so the remaining rows
                // are still collected.
                if (object == null || TextUtils.isEmpty(serialKey) || TextUtils.isEmpty(date)) {
                    continue;
                }

                String displayType = object.getDetailsDisplayType();
                UnsyncedFavorite unsynced = new UnsyncedFavorite(serialKey, type, displayType, date, version);
                unsyncedFavorites.add(unsynced);
            }
            database.commit();
        } catch (SQLiteException e) {
            Logger.log("ProxyFavoriteSyncApi", "getUnsyncedFavoritesForFavType: " + e.getMessage());
        } finally {
            database.close();
            CursorUtils2.close(cursor);
        }

        return unsyncedFavorites;
    }

    /**
     * Parses the server response through the sync helper.
     */
    protected FavSyncResponse parseSyncResponse(JSONObject response) throws JSONException {
        return syncHelper.parseResponse(response);
    }

    /**
     * Uses the response from the server to update the favorite flags locally.
     */
    protected void processSyncResponse(FavSyncResponse response, List<UnsyncedFavorite> unsyncedFavorites, boolean sendEvent) {
        // Any missing database handle ends the method silently, with nothing written or
        // dispatched, while ProxyFavResponseTask still reports success.
        SQLiteDatabase userDatabase = DatabaseModel.getDatabase2();
        if (userDatabase == null) {
            return;
        }

        CursorUtils cursorUtils = DatabaseManager.getDatabase();
        if (cursorUtils == null) {
            return;
        }

        SQLiteDatabase readerDatabase = cursorUtils.getDatabase();
        if (readerDatabase == null) {
            return;
        }

        List<FavoriteEntry> favoriteEntries = new ArrayList<>();
        boolean committed = false;

        try {
            // All types share one transaction, so a SQLiteException or IllegalStateException rolls
            // back the whole batch and skips dispatch.
            userDatabase.beginTransaction();

            for (Map.Entry<SyncType, List<FavSyncResponse.Item>> entry : response.entries().entrySet()) {
                // Holds the local serials, as strings, of this type's items that resolved; these
                // feed the helper update after the loop.
                Set<String> syncedIds = new HashSet<>();
                SyncType type = null;

                for (FavSyncResponse.Item item : entry.getValue()) {
                    long serial = SerialResolver.findSerial(entry.getKey(), item.getId());
                    // type is set from the same map key for each item, so it stays null only for
                    // an empty list, and then syncedIds is empty and the update is skipped.
                    type = entry.getKey();

                    if (serial == -1) {
                        // No local serial for this id; skip it.
                        Logger.log("ProxyFavoriteSyncApi", "processResponse: no serial found for: " + item.getId());
                        continue;
                    }

                    syncedIds.add(Long.toString(serial));

                    // Status 0 gives favorite flag 1 and version flag 2, and any other status
                    // leaves both at 0; for example, status 0 yields (1, 2) and status 3 yields
                    // (0, 0).
                    int favoriteFlag = 0;
                    int versionFlag = 0;
                    if (item.getStatus() == 0) {
                        favoriteFlag = 1;
                        versionFlag = 2;
                    }
                    // timeZone holds the encoded item date, despite its name; the event case uses
                    // the raw date through TimedItem instead.
                    String timeZone = DateUtils2.encode(item.getDate());

                    switch (entry.getKey()) {
                        case event: {
                            EventItem2 eventItem = new EventItem2(serial);
                            TimedItem<EventItem2> timedItem = new TimedItem<>(item.getDate(), eventItem, item.getVersion());
                            // The event path passes only versionFlag; favoriteFlag and the encoded
                            // date are not used for events.
                            SerialResolver.updateEventUserData(timedItem, versionFlag, null);
                            FavoriteEntry favoriteEntry = new FavoriteEntry(eventItem);
                            favoriteEntries.add(favoriteEntry);
                            break;
                        }
                        case index: {
                            Entity entity = new Entity(serial);
                            DayKeys.updateUserData(entity, favoriteFlag, item.getVersion(), timeZone, versionFlag);
                            FavoriteEntry favoriteEntry = new FavoriteEntry(entity);
                            favoriteEntries.add(favoriteEntry);
                            break;
                        }
                        case venue: {
                            Venue venue = new Venue(serial);
                            VenueResolver.updateUserData(venue, favoriteFlag, item.getVersion(), timeZone, versionFlag);
                            FavoriteEntry favoriteEntry = new FavoriteEntry(venue);
                            favoriteEntries.add(favoriteEntry);
                            break;
                        }
                        case attendee: {
                            SerialResolver.updateAttendeeUserData(serial, favoriteFlag, item.getVersion(), timeZone, versionFlag);
                            // Each handled item adds a FavoriteEntry whatever its status, so
                            // entries with status other than 0 are dispatched as well.
                            FavoriteEntry favoriteEntry = new FavoriteEntry(new Attendee(serial));
                            favoriteEntries.add(favoriteEntry);
                            break;
                        }
                        default:
                            break;
                    }
                }

                // The helper update runs once per type, and only when sendEvent is set and at
                // least one id resolved.
                if (sendEvent && !syncedIds.isEmpty()) {
                    AppInfoProvider appInfoProvider = Product.getInstance().getComponent(AppInfoProvider.class);
                    // The event code comes from the app info snapshot, not from
                    // ProxyConfig.getEventCode.
                    String appId = appInfoProvider.snapshot().getEventCode();
                    syncHelper.updateFavorites(type, userDatabase, readerDatabase, appId, syncedIds);
                }
            }

            userDatabase.setTransactionSuccessful();
            committed = true;
        } catch (SQLiteException | IllegalStateException e) {
            Logger.log("ProxyFavoriteSyncApi", "processResponse: " + e.getMessage());
        } finally {
            // endTransaction always runs; when setTransactionSuccessful was not reached, the
            // writes are rolled back.
            userDatabase.endTransaction();
        }

        // Runs after the transaction ends, and only when it was committed.
        if (committed) {
            dispatchSyncResults(favoriteEntries);
        }
    }

    protected void notifyResult(BooleanListener callback, boolean success) {
        // A null callback is allowed and is simply ignored.
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
