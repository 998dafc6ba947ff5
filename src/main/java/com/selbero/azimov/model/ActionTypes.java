package com.selbero.azimov.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.util.CursorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * How detail pages are made up: the sections of each type of item, as the event database's
 * details_display table lists them, and the section styles ({@link ActionType}) that those rows
 * name.
 */
public final class ActionTypes {

    private ActionTypes() {
    }

    /**
     * The style of a detail section, or of a share target; a row's style is the lower-case name.
     */
    public enum ActionType {
        HEADER,
        HEADER_CENTERED_TITLE,
        HEADER_LONGBREATHED_TITLE_AND_CATEGORY,
        DESCRIPTION_SHOW_MORE,
        ADD_FAVORITE,
        ADD_REMINDER,
        SCHEDULE,
        NOTES,
        PARENT_OBJS,
        VENUE_MAP,
        SUBVENUES_MAP,
        PARTICIPANTS,
        SESSION_LIVE_STREAM,
        SESSION_LIVE_RADAR,
        SESSION_LIVE_POLLS,
        SESSION_LIVE_TWITTER,
        ACTION_ADDRESS,
        ACTION_TICKETS,
        ACTION_LAUNCH_EXTERNAL,
        ACTION_WEB,
        ACTION_LINKEDIN,
        ACTION_FACEBOOK,
        ACTION_TWITTER,
        SHARE,
        SHARE_MY_SCHEDULE,
        CATEGORIES,
        SUBEVENTS,
        SUBVENUES,
        SUBINDEX_COMBINED,
        SUBINDEX_BY_GROUP,
        TAGS,
        SPONSORS,
        FRIEND_COMMON_FAVORITES,
        FRIEND_SCHEDULE,
        RELATED,
        FEEDBACK,
        FACEBOOK,
        LINKEDIN,
        TWITTER,
        EMAIL,
        SMS,
        /**
         * A style that names none of the above.
         */
        UNKNOWN;

        /**
         * @return the style's name as rows spell it
         */
        public String getStyle() {
            return name().toLowerCase(Locale.US);
        }

        /**
         * @return the style that the row's text names, UNKNOWN for none
         */
        public static ActionType fromStyle(String style) {
            if (!TextUtils.isEmpty(style)) {
                try {
                    return valueOf(style.trim().toUpperCase(Locale.US));
                } catch (IllegalArgumentException e) {
                    // an unknown style
                }
            }
            return UNKNOWN;
        }

        /**
         * @return the names of every known style
         */
        public static List<String> getAllStyles() {
            List<String> styles = new ArrayList<>();
            for (ActionType type : values()) {
                if (type != UNKNOWN) {
                    styles.add(type.getStyle());
                }
            }
            return styles;
        }
    }

    /**
     * A display entry of a detail page: it names its section style.
     */
    public interface Entry {
        ActionType getActionType();
    }

    /**
     * The style that a details_display row's style text names.
     */
    public static class DisplayStyle implements Entry {
        private final String style;
        private final ActionType actionType;

        public DisplayStyle(String style) {
            this.style = style;
            this.actionType = ActionType.fromStyle(style);
        }

        public String getStyle() {
            return style;
        }

        @Override
        public ActionType getActionType() {
            return actionType;
        }

        public ActionType build() {
            return actionType;
        }
    }

    /**
     * A named style.
     */
    @Deprecated
    public static class Style {
        private final String name;

        public Style(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public ActionType getActionType() {
            return ActionType.fromStyle(name);
        }
    }

    /**
     * The sections of an item's detail page, in order: columns 0 serial, 1 title, 2 style, 3 link
     * (or data table), 4 style options (JSON), 5 feature that must be allowed, 6 row id, 7 whether
     * the row is a field that the edit screen asks for (non-zero).
     *
     * @param item the item
     * @param tab  the tab the sections belong to, or null for all
     */
    public static Cursor query(DataObject item, String tab) {
        return querySections(item.getDetailsDisplayType(), tab);
    }

    /**
     * The fields (rows) of a details type, as {@link #query} returns them.
     *
     * @param type       the details type (such as "lg" for leads)
     * @param allRows    whether rows of every tab are wanted
     */
    public static Cursor getFields(String type, boolean allRows) {
        return querySections(type, null);
    }

    private static Cursor querySections(String type, String tab) {
        CursorUtils db = DatabaseManager.getDatabase();
        StringBuilder sql = new StringBuilder(
                "SELECT dd.serial, dd.title, dd.style, dd.link, dd.style_options, dd.feature, dd.rowid, dd.editable"
                        + " FROM details_display dd WHERE dd.type = ?");
        List<String> args = new ArrayList<>();
        args.add(type == null ? "" : type);
        if (tab != null) {
            sql.append(" AND dd.tabs_ref_uid = ?");
            args.add(tab);
        }
        sql.append(" ORDER BY dd.sort_order, dd.serial");
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    /**
     * @return the value stored under the key in the JSON object text, or null when the text is
     * no JSON object or has no such key
     */
    public static String extractValue(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has(key) ? object.optString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
