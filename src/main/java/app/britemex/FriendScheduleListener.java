/*
 * Parses the friend-share reply into one FriendFavoritesSync per top-level key and hands the list
 * to EventLoaders, step five of the share-schedule flow. Each friend entry maps list names to
 * arrays of serials. The four known names fill the matching entity type; any other name counts as
 * the user part, whose "user" object supplies the attendee id. The caller then gets true with no
 * message, or false with none when the request failed.
 */
package app.britemex;

import com.selbero.azimov.interfaces.StringResultListener;
import com.selbero.azimov.favorite2.FriendFavoritesSync;
import com.selbero.azimov.types.EntityType;
import com.selbero.azimov.services.ApiRequest;
import app.db.query.AppLog;
import com.selbero.azimov.loaders.EventLoaders;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendScheduleListener implements ApiRequest.LegacyObjectCallback {
    final ShareScheduleSyncBase owner;
    final StringResultListener callback;

    FriendScheduleListener(ShareScheduleSyncBase owner, StringResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject object) {
        if (success) {
            // The sync time is stored before parsing, so even a reply that fails to parse restarts
            // the interval that sync checks.
            owner.markSynced();

            ArrayList<FriendFavoritesSync> list = new ArrayList<>();

            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    JSONObject jsonEntry = object.getJSONObject(key);
                    // build the data
                    FriendFavoritesSync sync = new FriendFavoritesSync(key);
                    Iterator<String> entries = jsonEntry.keys();
                    while (entries.hasNext()) {
                        try {
                            String listName = entries.next();

                            // get type
                            EntityType type = EntityType.INVALID;
                            switch (listName) {
                                case "attendee_list":
                                    type = EntityType.ATTENDEE;
                                    break;
                                case "venue_list":
                                    type = EntityType.VENUE;
                                    break;
                                case "index_list":
                                    type = EntityType.INDEX;
                                    break;
                                case "schedule_list":
                                    type = EntityType.EVENT;
                                    break;
                            }

                            // Any name other than the four list names, such as "user", takes the
                            // else branch. The "user" object is read once for each such name, so
                            // extra unknown keys only set the same attendee id again.
                            boolean isUser = type.equals(EntityType.INVALID);

                            if (!isUser) {
                                JSONArray jsonList = jsonEntry.getJSONArray(listName);
                                for (int x = 0; x < jsonList.length(); x++) {
                                    JSONObject jsonSerial = jsonList.getJSONObject(x);
                                    // Only serials whose active field reads "1" are added; e.g.
                                    // [{id:"7",active:"1"},{id:"8",active:"0"}] adds only 7.
                                    if (jsonSerial.getString("active").equals("1"))
                                        sync.addSerial(type, jsonSerial.getString("id"));
                                }
                            } else {
                                // user, get friend id
                                JSONObject jsonFriend = jsonEntry.optJSONObject("user");
                                if (jsonFriend != null) {
                                    sync.setAttendeeId(jsonFriend.getString("id"));
                                }
                            }
                        } catch (JSONException ex) {
                            // A malformed list skips only the rest of that list. Serials already
                            // added from it stay, and parsing goes on with the entry's next name.
                            AppLog.log(this, "Error parsing friend data");
                        }
                    }

                    // add
                    list.add(sync);

                } catch (JSONException ex) {
                    // An entry that is not a JSON object drops that friend entirely, while the
                    // other friends are still collected.
                    AppLog.log(this, "Error parsing friend");
                }
            }
            // Runs even when the list is empty, e.g. for an empty reply object.
            EventLoaders.getInstance().updateFriendSchedules(list);
            AppLog.log(this, "Step5: sync friends schedule => ok");

            if (callback != null)
                callback.onResult(true, null);
        } else {
            AppLog.log(this, "Step5: sync friends schedule => nok");
            if (callback != null)
                callback.onResult(false, null);
        }
    }
}
