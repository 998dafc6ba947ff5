/*
 * Gives the texts that lists and searches show for one data object. It holds the object and a
 * context and reads each text from the object at call time, so nothing is cached and every text
 * follows the object's current data.
 */
package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

/**
 * The texts that lists and searches show for an item, read from its row
 */
class DisplayFormatter {

    private final Context context;
    private final DataObject object;

    DisplayFormatter(final Context context, final DataObject object) {
        this.context = context;
        this.object = object;
    }

    String getDisplayTitle() {
        return object.getTitleOrDefault(context);
    }

    String getDisplaySubtitle() {
        return object.getSubtitle();
    }

    String getDisplayPicture() {
        return object.getStringField("picture_url", null);
    }

    String getDisplayInfo() {
        return object.getStringField("info", null);
    }

    String getDetails() {
        return object.getStringField("details", null);
    }

    String getSummary() {
        return object.getSummary();
    }

    String getDescription() {
        return object.getStringField("description", null);
    }

    String getExtra() {
        return object.getStringField("extra", null);
    }

    String getCategoryNames() {
        return object.getCategoryNames();
    }

    /**
     * The texts a search matches: the name, the subtitle and the categories
     */
    String getSearchText() {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{object.name(), object.getSubtitle(), object.getCategoryNames()}) {
            if (!TextUtils.isEmpty(part)) {
                // The parts are name, subtitle and categories. Null or empty ones are skipped, and
                // a space goes only between kept parts, so "Ann", "" and "Talks" give "Ann Talks",
                // and all-empty parts give "".
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }
}
