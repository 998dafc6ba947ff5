package com.selbero.azimov.gameaction;

import android.database.Cursor;
import android.text.TextUtils;

import app.strings.AppConfig2;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.ResultListener;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.UserDataStore;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.EbApiRequest;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game API
 */
public class GameApi {
    
    /**
     * Looked up with lowercased event names. It is replaced wholesale by every parseSections call
     * and is null until the first parse.
     */
    private volatile Map<String, GameRule> ruleMap;

    /**
     * Map of GameApi instances of each app-id.
     */
    protected static Map<String, GameApi> instances = new HashMap<String, GameApi>();
    
    /**
     * leaderboard for the current user
     */
    ArrayList<LeaderboardEntry> leaderboard;

    /**
     * Sections (tabs) of the Leaderboard view
     */
    ArrayList<GameSection> sections;
    
    /**
     * Game stats for the current user
     */
    private GameUserStats stats;
    
    /**
     * Instances are created only through getInstance, one per app id.
     */
    protected GameApi() {
    }
    
    /**
     * Get the current app instance of the GameApi
     * @return the instance of this GameApi
     */
    public static GameApi getInstance() {
        // Keyed by the current app id, so each app gets its own cached stats, sections,
        // leaderboard and rules.
        String key = AppConfig.getCurrentAppId();
        if (!instances.containsKey(key)) {
            instances.put(key, new GameApi());
        }
        
        return instances.get(key);
    }
    
    private boolean canUseConnections() {
        return AppConfig2.actionsEnabled() && AttendeeSync.getInstance().hasDb()        
                && RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.action_connections);
    }
    
    /**
     * Fetch the user stats from the API
     * @return the GameUserStats object of the current user
     */
    public GameUserStats getStats() {
        // The response is applied by RankCallback through updateStats. This method itself only
        // falls back to cached, stored or empty stats.
        EbApiRequest request = EbApiRequest.create(ApiEndpoint.action_get_rank);
        request.withRole();
        request.useGet();
        request.setLegacyObjectCallback(new RankCallback(this));        
        request.execute();
        // Prefs are read only when nothing is held in memory, so an in-memory value always wins
        // over the stored one.
        if (stats == null) {
            stats = readStatsFromPrefs();
        }
        //still no stats found, return an empty one
        if (stats == null) {
            // Never returns null. Callers get an empty stats object when nothing was fetched or
            // stored.
            stats = new GameUserStats();
        }
        return stats;
    }
    
    /**
     * Refresh the sections and sync the pending game actions
     */
    public void refresh() { 
        // When canUseConnections is false, neither sections nor pending actions are requested.
        if (!canUseConnections()) {
            return;
        }        
        getSections();
        // With a null listener, the outcome of this background sync is reported to no one.
        syncGameActions(null);
    }
    
    /**
     * Fetch the sections (tabs) of the leaderboard
     * @return the sections
     */
    public ArrayList<GameSection> getSections() {
        // The response goes to SectionsCallback, which parses with post set to true. The prefs
        // fallback below parses with post set to false, so stored data fires no load events.
        ApiRequest request = EbApiRequest.create(ApiEndpoint.action_get_sections);
        request.useGet();
        request.setLegacyArrayCallback(new SectionsCallback(this));    
        request.execute();
        
        //try to read from SharedPreferences
        if (sections == null) {
            JSONArray result = readSectionsFromPrefs();
            if (result != null) {
                 sections = parseSections(result, false);
            }
        }
        
        //still no sections,
        if (sections == null) {
            // Never null: an empty list is returned when neither memory nor prefs supplied
            // sections.
            sections = new ArrayList<GameSection>();
        }
        
        return sections;
    }
    
    /**
     * Builds the sections and, as a side effect, replaces ruleMap with the rules of every
     * ActionSection. With post set, one event is fired per section and then one for the whole
     * list. A JSONException stops parsing, and the sections parsed so far are returned.
     */
    ArrayList<GameSection> parseSections(JSONArray items, boolean post) {
        ArrayList<GameSection> list = new ArrayList<GameSection>(items.length());
        //replace the rules
        Map<String, GameRule> rules = new HashMap<String, GameRule>();
        try {            
            for(int  i = 0; i < items.length(); i++) {
                JSONObject current = items.getJSONObject(i);                
                GameSection section = GameSectionFactory.create(current);
                // Entries the factory cannot turn into a section are skipped without error.
                if (section != null) {
                    if (section instanceof ActionSection) {
                        rules.putAll(((ActionSection)section).getRules());
                        // a copy, published before the section's event: its listeners look its
                        // rules up, while tracking threads read the published map
                        ruleMap = new HashMap<String, GameRule>(rules);
                    }
                    list.add(section);
                    if (post) {
                        EventBus.getBus().a(new SectionLoadedEvent(section));
                    }
                }
            }
            
            // This is skipped when parsing throws, so listeners may see per-section events without
            // the final list event.
            if (post) {
                EventBus.getBus().a(new SectionsLoadedEvent(list));
            }
        }
        catch(JSONException ex) {
            Logger.error("com.selbero.azimov.game.GameApi", "error parsing action_get_sections JSON", ex);
        }
        ruleMap = rules;
        return list;
    }

    void saveSections(JSONArray result) {
        //save sections json
        Preferences prefs = Preferences.getInstance();
        prefs.putString("PREF_GAME_TABS_JSON_ARRAY", result.toString());
    }
    
    /**
     * Returns null when nothing is stored or the stored text is not a valid JSON array.
     */
    private JSONArray readSectionsFromPrefs() {
        Preferences prefs = Preferences.getInstance();
        if (prefs.contains("PREF_GAME_TABS_JSON_ARRAY")) {
            try {
                return new JSONArray(prefs.getString("PREF_GAME_TABS_JSON_ARRAY", null));
            } catch (JSONException ex) {
                Logger.error("com.selbero.azimov.game.GameApi", "Error while parsing tabs JSON array from prefs", ex);
            }
        }
        return null;
    }

    private void saveStats(JSONObject json) {
        //save stats json
        Preferences prefs = Preferences.getInstance();
        prefs.putString("PREF_GAME_USER_GLOBAL_STATS", json.toString());
    }
    
    /**
     * Corrupt stored stats yield null without logging, so getStats falls back to an empty object.
     */
    private GameUserStats readStatsFromPrefs() {
        Preferences prefs = Preferences.getInstance();
        if (prefs.contains("PREF_GAME_USER_GLOBAL_STATS")) {
            try {
                return new GameUserStats(new JSONObject(prefs.getString("PREF_GAME_USER_GLOBAL_STATS", "{}")));
            } catch (JSONException ex) {
                return null;
            }
        }
        return null;
    }
    
    private JSONArray readLeaderboardFromPrefs() {
        Preferences prefs = Preferences.getInstance();
        if (prefs.contains("PREF_LEADERBOARD_JSON_ARRAY")) {
            try {
                return new JSONArray(prefs.getString("PREF_LEADERBOARD_JSON_ARRAY", null));
            } catch (JSONException ex) {
                Logger.error("com.selbero.azimov.game.GameApi", "Error while parsing leaderboard JSON array from prefs", ex);
            }
        }
        return null;
    }

    /**
     * fetch the leaderboard data from the API and read the stored one from prefs. If no data is available an empty list is returned.
     * @return the LeaderboardEntry data
     */
    public ArrayList<LeaderboardEntry> getLeaderboard() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("show_names","1");        
        EbApiRequest request = EbApiRequest.create(ApiEndpoint.action_leaderboard);
        request.withRole();
        request.useGet();
        request.setParams(params);
        request.setLegacyArrayCallback(new LeaderboardCallback(this));
        // Same pattern as getSections. The response is handled by LeaderboardCallback, and this
        // returns the cached, stored or empty list.
        request.execute();
        
        //try to read from SharedPreferences
        if (leaderboard == null) {
            JSONArray result = readLeaderboardFromPrefs();
            if (result != null) {
                leaderboard = parseLeaderboard(result);
            }
        }
        
        //still no data
        if (leaderboard == null) {
            leaderboard = new ArrayList<LeaderboardEntry>();
        }
        
        return leaderboard;
    }

    /**
     * Produces one entry per array element, in server order.
     */
    ArrayList<LeaderboardEntry> parseLeaderboard(JSONArray items) {
        ArrayList<LeaderboardEntry> list = new ArrayList<LeaderboardEntry>(items.length());
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            list.add(new LeaderboardEntry(o));
        }
        return list;
    }
    
    void saveLeaderboard(JSONArray result) {
        //save leaderboard array json
        Preferences prefs = Preferences.getInstance();
        prefs.putString("PREF_LEADERBOARD_JSON_ARRAY", result.toString());
    }

    /**
     * All tracking funnels through here, and the work is handed to TaskExecutor's default executor
     * instead of running inline. For beacon events the customdata map is modified, so callers
     * should not reuse it.
     */
    public void postEvent(final String type, final Map<String, Object> customdata, final ResultListener<String> callback) {
        TaskExecutor.getDefault().execute(() -> {
            trackEventInternal(type, customdata, callback);
        });
    }

    /**
     * Order matters. In-memory stats are set first, then the prefs copy is saved, then the change
     * event fires, so handlers see the replaced stats.
     */
    void updateStats(JSONObject json) {
        stats = new GameUserStats(json);
        saveStats(json);
        EventBus.getBus().a(new GameStatsChangedEvent(stats));
    }
    
    //whether the threshold of the rule for this event has already been reached
    private boolean isRuleSatisfied(final String eventname) {
        boolean satisfied = false;
        
        if (eventname != null && ruleMap != null) {
            GameRule rule = ruleMap.get(eventname.toLowerCase());            
            if (rule != null && rule.getThreshold() != null && rule.getStat() != null && 
                    rule.getStat().getCount() >= rule.getThreshold() && rule.getThreshold() > 0) {               
                satisfied = true;
            }            
        }        
        return satisfied;        
    }

    /**
     * CODE events always pass. Any other event needs its lowercased name in ruleMap, so nothing
     * else passes before sections are parsed.
     */
    private boolean hasActionRule(String eventname) {
        if (!ActionType.CODE.toString().equals(eventname)) {
            //no rule fro this event type -> tracking not necesary
            if(ruleMap == null || eventname == null || !ruleMap.keySet().contains(eventname.toLowerCase())) {
                return false;
            }                 
        }
        return true;
    }
    
    /**
     * Close failures are logged, not thrown, so they cannot replace the outcome of the sync.
     */
    private void closeCursor(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception ex) {
            Logger.error("com.selbero.azimov.game.GameApi", "syncGameUserActions close", ex);
        }
    }

    /**
     * Sends every unsynced action in one request. Rows are marked synced only by
     * ActionsSyncCallback after success, so a failed request leaves them to be resent.
     */
    private void syncGameActions(final ResultListener<String> callback) {
        Cursor cursor = UserDataStore.getUnsyncedActions();
        // With nothing pending, no request is made and the listener is never called.
        if (cursor.getCount() == 0) {
            closeCursor(cursor);
            return;
        }
        try {
            List list = new ArrayList(cursor.getCount());
            JSONArray json = new JSONArray();
            // Column order is fixed: 0 is the id, 1 the type, 2 the JSON params, 3 the timestamp.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                String type = cursor.getString(1);
                String params = cursor.getString(2);
                String timestamp = cursor.getString(3);
                JSONObject jsonAction = new JSONObject();
                // Locale.US keeps keys stable on devices whose default locale lowercases letters
                // differently, such as Turkish "I".
                jsonAction.put("key", type.toLowerCase(Locale.US));
                // Empty params omit the data key instead of sending an empty object.
                if (!TextUtils.isEmpty(params)) {
                    jsonAction.put("data", new JSONObject(params));
                }
                jsonAction.put("timestamp", DateUtils2.toTimestamp(DateUtils2.parseTimestamp(timestamp)));
                json.put(jsonAction);
                // Ids are collected in the same order as the JSON actions, to be marked synced
                // once the server accepts the batch.
                list.add(id);
            }
            
            Map<String, Object> postParamsMap = new HashMap<String, Object>();
            postParamsMap.put("actions", json.toString());
            EbApiRequest request = EbApiRequest.create(ApiEndpoint.action_add_actions);
            request.withRole();
            request.setParams(postParamsMap);            
            request.setLegacyObjectCallback(new ActionsSyncCallback(this, list, callback));
            request.execute();            
        } catch (JSONException ex) {
            Logger.error("com.selbero.azimov.game.GameApi", "Error when building the game actions JSON payload", ex);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Gates run in order: actions enabled, then logged in or pre-login saving allowed, then a rule
     * exists, then its threshold is not yet reached, then the nav item has not been clicked
     * before. With gameSaveActionsBeforeLogin set, the rule and threshold checks are bypassed.
     */
    private void trackEventInternal(final String eventname, final Map<String, Object> customdata, final ResultListener<String> callback) {
        if (!AppConfig2.actionsEnabled()) {
            return;
        }
        if (!AttendeeSync.getInstance().hasDb() && !AppConfig2.gameSaveActionsBeforeLogin()) {
            return;
        }
        //append action id if beacon triggered
        String type = eventname;
        if (ActionType.BEACON_TRIGGERED.toString().equals(eventname)) {
            // customdata must be non-null for beacon events. The action id is folded into the
            // type; for example, action id "42" appends "_42" to the event name.
            String actionId = (String) customdata.get("action_id");
            if (actionId != null) {
                type += "_" + actionId;
                // The suffixed type is stored in the data and action_id is removed, which changes
                // the caller's map.
                customdata.put("type",type);
                customdata.remove("action_id");
            }
        }
        
        //no rule for this event type -> tracking not necesary
        if (!hasActionRule(type) && !AppConfig2.gameSaveActionsBeforeLogin()) {
            return;
        }
        
        if (isRuleSatisfied(type) && !AppConfig2.gameSaveActionsBeforeLogin()) {
            //rule threshold already reached, no need to post this action
            return;
        }
        
        if (ActionType.NAV_ITEM.toString().equals(type)) {
            //do not count second time events
            Preferences prefs = Preferences.getInstance();
            // There is one flag per menu index, kept in prefs, so only the first click on each
            // index is ever logged. A missing index gives the suffix "null", and all such clicks
            // share one flag.
            String prefName = "PREF_MENU_ITEM_CLICKED" + customdata.get("index");
            if (prefs.contains(prefName)) {
                return;
            }
            // The flag is written before the action is logged.
            prefs.putBoolean(prefName, true);
        }
        
        //save action in db storage
        UserDataStore.logAction(type, customdata);
        
        // APP_OPEN is stored but waits for the next sync instead of triggering one.
        if (!ActionType.APP_OPEN.toString().equals(type)) {
            if (NetworkUtils.isNetworkAvailable()) {
                //attempt to sync
                syncGameActions(callback);
            }
        }
    }
    
    /**
     * Starts a sections fetch when rules are not loaded. Returns null if the rule is unknown or
     * still unavailable. The key is used exactly as given, whereas tracking lowercases event
     * names.
     */
    public GameRule getRule(String actionType) {
        if (null == ruleMap) {
            getSections();
        }
        
        if (null == ruleMap) {
            // The empty map stops later calls from refetching. A later parseSections replaces it.
            ruleMap = new HashMap<>();
        }        
        return ruleMap.get(actionType);
    }    
    
    /**
     * Track a game action that comes without additional data
     *
     * @param actionType the type of the action
     */
    public void track(final ActionType actionType) {
        postEvent(actionType.toString(), null, null);
    }

    /**
     * Track a game action triggered by tapping on a Data Object
     *
     * @param actionType the type of the action
     * @param object the object triggering the action
     */
    public void track(final ActionType actionType, DataObject object) {
        track(actionType.toString(), object, null, null);
    }

    /**
     * Track a Game Action
     *
     * @param actionType the type of the action trigger
     * @param object the object triggering the action
     * @param hashPayload the Hash payload of the action
     */
    public void track(final ActionType actionType, DataObject object, String hashPayload) {
        track(actionType.toString(), object, hashPayload);
    }

    /**
     * Track an action based on action type and item/hash
     * @param actionType the type of the action
     * @param object the object triggering the action
     * @param hashPayload the Hash payload of the action
     */
    public void track(final String actionType, DataObject object, String hashPayload) {
        // Nothing is tracked when the payload is empty. Only the first 7 characters of the MD5 hex
        // digest are sent; for example, a 32-character digest is cut to its first 7.
        if (!TextUtils.isEmpty(hashPayload)) {
            Map<String, Object> data = new HashMap<String, Object>();
            hashPayload = HashUtils.md5Hex(hashPayload);
            data.put("hash", hashPayload.substring(0, 7));
            track(actionType, object, data, null);
        }
    }

    /**
     * Track a game action triggered by tapping on a Data Object with additional
     * data
     *
     * @param actionType the type of the action
     * @param object the object triggering the action
     * @param properties the additional properties of the tracking
     */
    public void track(final ActionType actionType, DataObject object, Map<String, Object> properties) {
        track(actionType.toString(), object, properties, null);
    }

    /**
     * Track a game action triggered by tapping on a Data Object
     *
     * @param actionType the type of the action
     * @param object the object triggering the action
     * @param listener the ResultListener on which the result is posted. If
     * everything is ok, then a success or failure message is posted.
     */
    public void track(final ActionType actionType, DataObject object, final ResultListener<String> listener) {
        track(actionType.toString(), object, null, listener);
    }

    /**
     * Track a game action triggered by tapping on a Data Object
     *
     * @param actionType the type of the action
     * @param object the object triggering the action
     * @param properties the additional properties of the tracking
     * @param listener the ResultListener on which the result is posted. If
     * everything is ok, then a success or failure message is posted.
     */
    public void track(final String actionType, DataObject object, Map<String, Object> properties, final ResultListener<String> listener) {
        // object is required, because its identifier and display type are always sent as serial
        // and type.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("serial", object.getIdentifier());
        data.put("type", object.getDetailsDisplayType());

        // add the other properties
        if (properties != null) {
            // Caller properties are added last, so a property named serial or type overrides the
            // object's values.
            data.putAll(properties);
        }

        postEvent(actionType, data, listener);
    }

    /**
     * Track an event with a single extra field
     *
     * @param type the type of the event
     * @param key the key of the extra param
     * @param value the value of the extra param
     */
    public void track(final ActionType type, final String key, final Object value) {
        // A null type drops the event silently, as in the overloads below.
        if (type == null) {
            return;
        }

        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put(key, value);

        track(type.toString(), properties);
    }
    
    public void track(ActionType type, Map<String, Object> customData) {
        if (type == null) {
            return;
        }

        postEvent(type.toString(), customData, null);
    }

    public void track(String actionType, Map<String, Object> customData) {
        if (actionType == null) {
            return;
        }

        postEvent(actionType, customData, null);
    }

    
    public void track(ActionType type, Map<String, Object> customData, ResultListener<String> callback) {
        if (type == null) {
            return;
        }

        postEvent(type.toString(), customData, callback);
    }
}
