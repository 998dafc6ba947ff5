/*
 * Parses the proxy's favourites-sync JSON into a result code and a map from SyncType to Item
 * records. The map keeps the order in which the JSON's keys were read. The constructor and getters
 * store and return that map as is, and Item only holds the four values read for each favourite.
 */
package app.proxy.sync;

import com.selbero.azimov.services.FavoriteSync.SyncType;
import com.selbero.azimov.util.DateUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The proxy's answer to a favourites sync: a result code (0 is success) and, per favourite type,
 * the items the proxy holds.
 */
public class FavSyncResponse {

    private final int code;
    private final Map<SyncType, List<Item>> entries;

    public FavSyncResponse(int code, Map<SyncType, List<Item>> entries) {
        this.code = code;
        this.entries = entries;
    }

    /**
     * Reads {"code": n, "favorites": {"event": [{"id", "status", "date", "version"}, ...], ...}};
     * types the app does not know are skipped.
     */
    public static FavSyncResponse parse(JSONObject json) throws JSONException {
        // A missing or non-numeric code throws JSONException, so the whole parse fails.
        int code = json.getInt("code");
        Map<SyncType, List<Item>> entries = new LinkedHashMap<>();
        // Without a favorites object the map is empty, so {"code": 0} parses to a success with no
        // entries.
        JSONObject favorites = json.optJSONObject("favorites");
        if (favorites != null) {
            Iterator<String> keys = favorites.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                SyncType type;
                try {
                    // valueOf matches constant names exactly, so "event" maps to SyncType.event
                    // while "Event" or an unknown type is skipped.
                    type = SyncType.valueOf(key);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // Unlike an unknown key, a known type whose value is not an array throws and ends
                // the parse.
                JSONArray array = favorites.getJSONArray(key);
                List<Item> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // id and status are required for each favourite. A missing date is passed to
                    // DateUtils2.parse as null, and a missing version reads as 0.
                    items.add(new Item(item.getString("id"), item.getInt("status"),
                            DateUtils2.parse(item.optString("date", null)), item.optInt("version", 0)));
                }
                entries.put(type, items);
            }
        }
        return new FavSyncResponse(code, entries);
    }

    public int getCode() {
        return code;
    }

    public Map<SyncType, List<Item>> entries() {
        return entries;
    }

    /**
     * One favourite as the proxy holds it; status 0 means favourited.
     */
    public static class Item {

        private final String id;
        private final int status;
        private final Date date;
        private final int version;

        public Item(String id, int status, Date date, int version) {
            this.id = id;
            this.status = status;
            this.date = date;
            this.version = version;
        }

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public Date getDate() {
            return date;
        }

        public int getVersion() {
            return version;
        }
    }
}
