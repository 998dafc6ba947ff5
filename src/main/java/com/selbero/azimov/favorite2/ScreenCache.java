package com.selbero.azimov.favorite2;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.appinfo.ScreenInfo;
import app.appinfo.ScreenItem;
import app.strings.AppConfig2;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.database.SQLiteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small class that helps with the querying and caching of the
 * screen table.
 */
public class ScreenCache {

    /**
     * Columns in the screen table
     */
    private static final String[] SCREEN_COLUMNS = new String[] {
            "path",
            "title",
            "analytics",
            "analytics_enabled",
            "unique_params",
            "uri_params"
    };

    /**
     * Columns with new tabs column
     */
    private static final String[] SCREEN_COLUMNS_WITH_TABS = new String[]{
            "path",
            "title",
            "analytics",
            "analytics_enabled",
            "unique_params",
            "uri_params",
            "tabs"
    };

    /**
     * Screens by uri
     */
    private HashMap<String, ScreenInfo> screensByUri = new HashMap<String, ScreenInfo>();

    /**
     * Every screen row grouped by path, filled only by loadCache. Rows that share a path differ by
     * their unique params.
     */
    private HashMap<String, List<ScreenItem>> screensByPath = new HashMap<String, List<ScreenItem>>();

    /**
     * Enabled features
     */
    private Set<String> enabledFeatures = new HashSet<String>();

    /**
     * State
     */
    private boolean cached = false;

    /**
     * Private constructor
     */
    private ScreenCache() {
        // The whitelist is read once per instance and passed into every ScreenInfo created here. A
        // null array leaves the set empty.
        String[] features = AppConfig2.whiteListUrlParams();

        for (int i = 0; features != null && i < features.length; i++) {
            enabledFeatures.add(features[i]);
        }
    }

    /**
     * Cache instance
     */
    private static ScreenCache instance;

    /**
     * Resets the cache
     */
    public static void reset() {
        // Discards both caches along with the instance.
        instance = null;
    }

    /**
     * Gets the instance
     *
     * @return the instance
     */
    public static ScreenCache getInstance() {
        // Created on the first call after startup or after reset.
        if (instance == null) {
            instance = new ScreenCache();
        }

        return instance;
    }

    /**
     * Finds a screen that's cached
     *
     * @param uri      the uri to find for
     * @return the screen items
     */
    private ScreenInfo findCachedScreen(Nav uri) {
        // The database is queried only when loadCache has not completed and the path map is empty.
        // Once the cache is marked loaded, a path with no rows returns null without any query.
        if (!cached && screensByPath.isEmpty()) {
            return queryScreen(uri);
        } else {
            String path = uri.getPath();

            List<ScreenItem> screens = screensByPath.get(path);

            if (screens == null) {
                return null;
            } else {
                // Rows with unique params compete on their match count, and the first row with the
                // highest count wins. A row without params wins only while no row has matched more
                // than 0, and each such row replaces the previous best. Example: a params row that
                // matches 0, then a row without params, picks the row without params. If a later
                // params row matches 2, that row wins.
                ScreenInfo best = null;
                int bestMatch = -1;

                for (ScreenItem screen : screens) {
                    if (screen.getUniqueParams() != null) {
                        int matches = uri.countMatches(screen.getUniqueParams());

                        if (matches > bestMatch) {
                            best = new ScreenInfo(uri, enabledFeatures, screen);
                            bestMatch = matches;
                        }
                    } else if (bestMatch <= 0) {
                        best = new ScreenInfo(uri, enabledFeatures, screen);
                        bestMatch = 0;
                    }
                }

                return best;
            }
        }
    }

    /**
     * Queries a screen
     *
     * @param uri      the uri to find for the screen
     * @return the screen, else null
     */
    private ScreenInfo queryScreen(Nav uri) {
        // Uses the same selection as findCachedScreen, but over rows read from the database for
        // this path. With no database or an empty path, it returns null.
        String path = uri.getPath();

        CursorUtils database = DatabaseManager.getDatabase();
        Cursor cursor = null;
        ScreenInfo best = null;
        int bestMatch = -1;

        if (database != null && AppUtil.isNotEmpty(path)) {
            try {
                QueryBuilder.SqlQueryBuilder builder = buildScreenQuery(database);

                builder.where(" path = ? ", path);

                QueryBuilder query = builder.build();

                cursor = database.query(query);
                while (cursor.moveToNext()) {
                    ScreenItem screen = readScreen(cursor);

                    if (screen == null) continue;

                    if (screen.getUniqueParams() != null) {
                        int matches = uri.countMatches(screen.getUniqueParams());

                        if (matches > bestMatch) {
                            best = new ScreenInfo(uri, enabledFeatures, screen);
                            bestMatch = matches;
                        }
                    } else if (bestMatch <= 0) {
                        best = new ScreenInfo(uri, enabledFeatures, screen);
                        bestMatch = 0;
                    }
                }

                if (best != null) {
                    // Keyed by the full URI string, so one path with different query params gets
                    // separate cache entries.
                    screensByUri.put(uri.toAndroidUri().toString(), best);
                }
            } catch (SQLiteException exc) {
                Logger.error("ScreenHelper", exc.getMessage());
            } finally {
                // The cursor is closed on every exit, including after a SQLite error.
                CursorUtils2.closeQuietly(cursor);
            }
        }

        return best;
    }

    /**
     * Cache all screens
     */
    public void loadCache() {
        // Rows are appended to any lists already in the path map, so a second call adds them
        // again.
        CursorUtils database = DatabaseManager.getDatabase();

        if (database != null) {
            QueryBuilder query = buildScreenQuery(database).build();
            Cursor cursor = null;

            try {
                cursor = database.query(query);
                while (cursor.moveToNext()) {
                    ScreenItem screen = readScreen(cursor);

                    if (screen == null) continue;

                    String path = screen.getPath();

                    List<ScreenItem> screens = screensByPath.get(path);

                    if (screens == null) {
                        screens = new LinkedList<ScreenItem>();
                        screensByPath.put(path, screens);
                    }

                    screens.add(screen);
                }

                // Set only after every row has been read without error. A failure partway leaves
                // some rows in the map and the flag false, and findCachedScreen then uses those
                // rows.
                cached = true;
            } catch (SQLiteException exc) {
                Logger.error("ScreenHelper", "Error caching screen table items: " + exc.getMessage());
            } finally {
                CursorUtils2.closeQuietly(cursor);
            }
        }
    }

    /**
     * Gets the screen title
     *
     * @param uri      the uri
     * @return the title, else null
     */
    public String getScreenTitle(Nav uri) {
        // Tries the URI cache first, then resolves the screen by path matching.
        String title = getTitleForUri(uri.toAndroidUri());

        if (title == null) {
            ScreenInfo screen = findCachedScreen(uri);

            if (screen == null) {
                title = null;
            } else {
                title = screen.getTitle();
            }
        }

        return title;
    }

    /**
     * Gets a screen name
     *
     * @param screen the screen
     * @return the screen name, else the screen's own title
     */
    public String getScreenName(Nav screen) {
        // Unlike the other lookups, the fallback here always queries the database, even when the
        // path cache is loaded. The Nav's own title is the final fallback.
        ScreenInfo info = getScreenForUri(screen.toAndroidUri());
        String title = null;

        if (info != null) {
            title = info.getSubtitle();
        }

        // This also covers a cached screen whose subtitle is null, which triggers the database
        // query.
        if (title == null) {
            ScreenInfo screenInfo = queryScreen(screen);

            if (screenInfo != null) {
                title = screenInfo.getSubtitle();
            }
        }

        if (title == null) title = screen.getTitleOnly();

        return title;
    }

    /**
     * Gets screen params
     *
     * @param screen the screen
     * @return the map of screen params
     */
    public Map<String, String> getScreenParams(Nav screen) {
        ScreenInfo info = getScreenForUri(screen.toAndroidUri());

        if (info == null) {
            info = findCachedScreen(screen);
        }

        // Returns a new empty map rather than null when no screen matches.
        return info == null ? new HashMap<String, String>() : info.getSemanticsMap();
    }

    /**
     * Gets the title for a uri
     *
     * @param uri the screen
     * @return the title
     */
    private String getTitleForUri(Uri uri) {
        ScreenInfo info = getScreenForUri(uri);
        if (info == null) return null;

        return info.getTitle();
    }

    /**
     * Gets the cached screen for a uri
     *
     * @param uri the screen
     * @return the screen, else null
     */
    private ScreenInfo getScreenForUri(Uri uri) {
        return screensByUri.get(uri.toString());
    }

    /**
     * Builds the query for the screen table
     *
     * @param database the database
     * @return the builder
     */
    private QueryBuilder.SqlQueryBuilder buildScreenQuery(CursorUtils database) {
        // The tabs column is selected only if the table has it; readScreen reads it only when the
        // seventh column is present.
        String[] columns = CursorUtils.hasColumn(database, "screen", "tabs") ? SCREEN_COLUMNS_WITH_TABS :
                SCREEN_COLUMNS;

        QueryBuilder.SqlQueryBuilder builder = new QueryBuilder.SqlQueryBuilder();

         builder.from("screen");
         builder.columns(columns);

        return builder;
    }

    /**
     * Reads a screen
     *
     * @param cursor the cursor
     * @return the screen item
     */
    private ScreenItem readScreen(Cursor cursor) {
        // Column indexes follow the SCREEN_COLUMNS order. Rows without a path are skipped by
        // returning null.
        String path = cursor.getString(0);
        if (path == null) return null;

        String title = cursor.getString(1);

        // Missing titles are logged only against the live API.
        if (Settings.isLiveApi() && title == null) {
            Logger.warning("ScreenHelper", "Path " + path + " has no title");
        }

        String analytics = cursor.getString(2);
        // Empty analytics fall back to the title.
        if (TextUtils.isEmpty(analytics)) analytics = title;
        if (Settings.isLiveApi() && analytics == null) {
            Logger.warning("ScreenHelper", "Path " + path + " has no analytics");
        }

        String uniqueParamsString = cursor.getString(4);
        JSONObject uniqueParams = null;

        // Invalid JSON is logged and leaves the params null, so the row is matched as a row
        // without params.
        if (AppUtil.isNotEmpty(uniqueParamsString)) {
            try {
                uniqueParams = new JSONObject(uniqueParamsString);
            } catch (JSONException exc) {
                Logger.error("ScreenHelper", exc.getMessage());

                uniqueParams = null;
            }
        }

        boolean analyticsEnabled = false;

        try {
            // The flag is true only when the column holds 0; other values, or a read error, leave
            // it false.
            analyticsEnabled = cursor.getInt(3) == 0;
        } catch (SQLiteException exc) {
            Logger.error("ScreenHelper", exc.toString());
        }

        String uriParams = cursor.getString(5);


        String queryTabs = cursor.getColumnCount() > 6 ? cursor.getString(6) : null;

        JSONArray queryTabsArray = null;
        if (AppUtil.isNotEmpty(queryTabs)) {
            try {
                queryTabsArray = new JSONArray(queryTabs);
            } catch (JSONException ex) {
                // Invalid tabs JSON is logged and leaves the tabs null.
                Logger.error("ScreenHelper", "Invalid query tabs" + path);
            }
        }


        return new ScreenItem(path, title, analytics, uniqueParams, analyticsEnabled, uriParams, queryTabsArray);
    }

    /**
     * Gets the query tabs for a screen
     *
     * @param screen the screen
     * @return the tabs, else null
     */
    public JSONArray getQueryTabs(Nav screen) {
        // Uses the same lookup order as getScreenParams: URI cache first, then path matching.
        ScreenInfo info = getScreenForUri(screen.toAndroidUri());

        if (info == null) {
            info = findCachedScreen(screen);
        }

        return info != null ? info.getItems() : null;
    }
}
