/*
 * Lazily built, shared static TabConfig for favorite tabs, read from AppConfig2.favTabs. Missing
 * style fields are set to "fav" in the JSON before parsing, and a single placeholder tab is used
 * when the config is null. reset drops the cached instance so that the next getInstance call
 * rebuilds it from the current config.
 */
package com.selbero.azimov.tabs;

import app.strings.AppConfig2;

import com.selbero.azimov.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configuration of favs
 */
public class FavConfig extends TabConfig {

    private JSONArray tabs2 = new JSONArray();
    private static FavConfig instance;

    private FavConfig(JSONArray json) {
        super(json);
        tabs2 = json;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Get an instance of the tab config
     */
    public static FavConfig getInstance() {
        // Built once; later calls return the same instance until reset is called.
        if (instance == null) {
            String value = null;
            JSONArray array = AppConfig2.favTabs();
            if (array != null) {
                // Must run before construction, because TabConfig copies each style while it
                // parses.
                addMissingStyles(array);
            }
            if (array == null) {
                try {
                    // Placeholder tab with an empty type and sql_table; the empty type splits into
                    // a single empty type string.
                    value = "[{\"tab_name\":\"Json is wrong\",\"type\":\"\",\"sql_table\":\"\",\"style\": \"fav\"}]";
                    array = new JSONArray(value);
                } catch (JSONException ex) {
                    Logger.error("com.selbero.azimov.model.json.FavConfig", "getInstance", ex);
                }
            }
            instance = new FavConfig(array);
        }
        return instance;
    }

    /**
     * Add the style attribute if missing
     */
    private static void addMissingStyles(JSONArray arr) {
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                // Existing styles are kept, and only entries without the key get "fav"; an entry
                // that is not an object is logged and skipped.
                if (!obj.has("style")) {
                    obj.put("style", "fav");
                }
            } catch (JSONException e) {
                Logger.error("com.selbero.azimov.model.json.FavConfig", "addBackSupport", e);
            }
        }
    }

    public boolean isFavType(String type) {
        for (Tab tab : tabs) {
            for (String checkType : tab.getTypes()) {
                // The match ignores case: a tab with types "Session,Speaker" and style fav makes
                // isFavType("session") true, but the same tab with any other style does not count.
                if (checkType.equalsIgnoreCase(type) &&
                        ("fav".equals(tab.getStyle()) || "meeting".equals(tab.getStyle()))) {
                    return true;
                }
            }
        }
        return false;
    }

}
