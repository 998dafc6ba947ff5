/*
 * Parses a JSON array of tab definitions into an ordered list of Tab objects and answers lookups
 * by position, name and type filter. Each filtered lookup walks the list in order and keeps the
 * tabs for which ArrayUtils.isSupersetOf(withTypes, tab types) holds, so positions count only
 * matching tabs. FavConfig extends this class and reads the protected tabs list directly.
 */
package com.selbero.azimov.tabs;

import com.selbero.azimov.util.ArrayUtils;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabConfig {
    /**
     * Kept in JSON order; entries that fail to parse are left out, so the list may hold fewer tabs
     * than the array length.
     */
    protected List<Tab> tabs = new ArrayList<Tab>();

    public TabConfig(JSONArray json) {

        for (int x = 0; x < json.length(); x++) {
            try {
                JSONObject object = json.getJSONObject(x);

                // getString throws when tab_name is missing, so the whole entry is logged and
                // skipped.
                String tab_name = object.getString("tab_name");

                String sql_table = object.optString("sql_table");

                String[] types = new String[0];
                if (object.has("type")) {
                    String typeStr = object.getString("type");
                    // Spaces are removed before splitting, so "Session, Speaker" gives Session and
                    // Speaker; without a type key the array stays empty.
                    typeStr = typeStr.replaceAll(" ", "");
                    types = typeStr.split(",");
                }

                // optString, optInt and optBoolean return "", 0 and false for missing keys, so
                // those fields never fail an entry.
                String style = object.optString("style");
                int maxDegree = object.optInt("max_degree");

                boolean forceLogin = object.optBoolean("force_login");

                String emptyViewTitle;
                try {
                    // A missing empty-view text becomes null instead of failing the entry.
                    emptyViewTitle = object.getString("empty_view_title");
                } catch (JSONException e) {
                    emptyViewTitle = null;
                }

                String emptyViewSubtitle;
                try {
                    emptyViewSubtitle = object.getString("empty_view_subtitle");
                } catch (JSONException e) {
                    emptyViewSubtitle = null;
                }

                tabs.add(new Tab(types, sql_table, tab_name, style, maxDegree, forceLogin, emptyViewTitle, emptyViewSubtitle));

            } catch (JSONException e) {
                // Only this entry is lost; parsing continues with the next index.
                Logger.error("com.selbero.azimov.model.json.TabConfig", "TabConfig", e);
            }
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public String[] getTabNames() {
        // A new array is built on each call, in list order.
        String[] names = new String[tabs.size()];
        for (int x = 0; x < tabs.size(); x++) {
            names[x] = tabs.get(x).getTabName();
        }
        return names;
    }

    public int countTabs(String[] withTypes) {
        // A null filter counts every tab.
        if (withTypes != null) {
            int count = 0;
            for (Tab tab : tabs) {
                if (!ArrayUtils.isSupersetOf(withTypes, tab.getTypes())) {
                    continue;
                }
                count++;
            }
            return count;
        } else {
            return tabs.size();
        }
    }

    public String[] getTabNamesFor(String[] withTypes) {
        // Sized by countTabs with the same filter, so each matching tab gets one slot, in order.
        String[] names = new String[countTabs(withTypes)];
        int pos = 0;
        for (Tab tab : tabs) {
            if (!ArrayUtils.isSupersetOf(withTypes, tab.getTypes())) {
                continue;
            }

            names[pos] = tab.getTabName();
            pos = pos + 1;
        }
        return names;
    }

    public Tab getTab(int pos) {
        return tabs.get(pos);
    }

    public Tab getFilteredTab(int pos, String[] withTypes) {
        // Returns the pos-th matching tab, counting from 0; with a null filter, or fewer than
        // pos+1 matches, pos indexes the full list instead.
        if (withTypes != null) {
            int count = 0;
            for (Tab tab : tabs) {
                if (!ArrayUtils.isSupersetOf(withTypes, tab.getTypes())) {
                    continue;
                }

                if (count == pos) {
                    return tab;
                }
                count++;
            }
        }
        return tabs.get(pos);
    }

    public String getTabName(int pos) {
        // Builds the full name array just to read one entry from it.
        return getTabNames()[pos];
    }

    public int indexOfTab(String title) {
        int pos = 0;
        for (Tab t : tabs) {
            // The match ignores case and the first match wins; -1 means no tab has that name.
            if (t.getTabName().equalsIgnoreCase(title)) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    public String getFilteredTabName(int pos, String[] withTypes) {
        // count stops at pos when a pos-th match exists: with pos 1 and tabs A (match), B (no
        // match) and C (match), count ends at 1 and C is returned from the filtered names.
        if (withTypes != null) {
            int count = 0;
            for (Tab tab : tabs) {
                if (!ArrayUtils.isSupersetOf(withTypes, tab.getTypes())) {
                    continue;
                }

                if (count == pos) {
                    break;
                }
                count++;
            }
            return getTabNamesFor(withTypes)[count];
        }
        return getTabNames()[pos];
    }

    /**
     * Inner, non-static class holding one parsed definition; its fields are set only by the
     * constructor.
     */
    public class Tab {
        private String tabName;
        /**
         * The split type list, which is empty when the entry had no type key.
         */
        private String[] types;
        private String sqlTable;
        private String style;
        private int maxDegree;
        private boolean forceLogin;
        private String emptyViewTitle;
        private String emptyViewSubtitle;

        public Tab(String[] types, String sql_table, String tabName, String style, int maxDegree, boolean forceLogin, String emptyViewTitle, String emptyViewSubtitle) {
            this.types = types;
            this.sqlTable = sql_table;
            this.tabName = tabName;
            this.style = style;
            this.maxDegree = maxDegree;
            this.forceLogin = forceLogin;
            this.emptyViewTitle = emptyViewTitle;
            this.emptyViewSubtitle = emptyViewSubtitle;
        }

        public String getEmptyViewSubtitle() {
            return emptyViewSubtitle;
        }

        public String getEmptyViewTitle() {
            return emptyViewTitle;
        }

        public int getMaxDegree() {
            return maxDegree;
        }

        public String getStyle() {
            return style;
        }

        public String getTabName() {
            return tabName;
        }

        public String getSqlTable() {
            return sqlTable;
        }

        public String[] getTypes() {
            return types;
        }

        public boolean isForceLogin() {
            return forceLogin;
        }
    }
}
