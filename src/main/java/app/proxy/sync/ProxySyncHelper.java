package app.proxy.sync;

import app.config.ProxyConfig;

import com.selbero.azimov.services.FavoriteSync.SyncType;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * The proxy side of the favourites sync: which types the proxy takes, the request payload, the
 * response, and the local favourites that the proxy no longer holds.
 */
public class ProxySyncHelper {

    private final ProxyConfig config;

    public ProxySyncHelper(ProxyConfig config) {
        this.config = config;
    }

    /**
     * Whether the proxy keeps the favourites.
     */
    public Boolean isEnabled() {
        return config.usesFavorites();
    }

    /**
     * The favourite types named by the proxy setting; unknown names are left out.
     */
    public Set<SyncType> getSyncTypes() {
        Set<SyncType> types = EnumSet.noneOf(SyncType.class);
        JSONArray names = config.getFavoriteTypesToSync();
        if (names == null) {
            return types;
        }
        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i, null);
            for (SyncType type : SyncType.values()) {
                if (type.name().equals(name)) {
                    types.add(type);
                }
            }
        }
        return types;
    }

    /**
     * {"host": host, "token": token, "favorites": [{"id", "type", "display_type", "date",
     * "version"}, ...]}
     */
    public JSONObject buildPayload(String host, String token, List<UnsyncedFavorite> favorites) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("host", host);
            payload.put("token", token);
            JSONArray items = new JSONArray();
            for (UnsyncedFavorite favorite : favorites) {
                JSONObject item = new JSONObject();
                item.put("id", favorite.getSerialKey());
                item.put("type", favorite.getType().name());
                item.put("display_type", favorite.getDisplayType());
                item.put("date", favorite.getDate());
                item.put("version", favorite.getVersion());
                items.put(item);
            }
            payload.put("favorites", items);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return payload;
    }

    public FavSyncResponse parseResponse(JSONObject response) throws JSONException {
        return FavSyncResponse.parse(response);
    }

    /**
     * Takes out of the favourites of one type (for this app) every local favourite that is not
     * among the serials the proxy confirmed.
     */
    public void updateFavorites(SyncType type, SQLiteDatabase userDatabase, SQLiteDatabase readerDatabase,
                                String appId, Set<String> syncedIds) {
        StringBuilder sql = new StringBuilder(
                "UPDATE favorites SET status = 0, synced = 1 WHERE pid = ? AND type = ? AND status = 1");
        List<Object> args = new ArrayList<>();
        args.add(appId);
        args.add(type == SyncType.index ? "event_type" : type.name());
        if (!syncedIds.isEmpty()) {
            sql.append(" AND serial NOT IN (");
            int i = 0;
            for (String id : syncedIds) {
                sql.append(i++ == 0 ? "?" : ", ?");
                args.add(id);
            }
            sql.append(")");
        }
        userDatabase.execSQL(sql.toString(), args.toArray());
    }
}
