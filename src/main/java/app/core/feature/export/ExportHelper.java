/*
 * Builds a plain-text email body of the user's favourites, grouped by tab, and hands it to the
 * app's email sender. An optional section title heads the body. Each tab then adds its name, one
 * "- name" line for each favourite whose name is not empty, and a blank line.
 */
package app.core.feature.export;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.tabs.TabConfig;
import com.selbero.azimov.util.AppUtil;

import java.util.List;

/**
 * Exports the user's favourites by email: one section per favourites tab (the tab's name, then
 * the names of the favourite items of the tab's types).
 */
public final class ExportHelper {

    private ExportHelper() {
    }

    public static void export(Context context, List<TabConfig.Tab> tabs) {
        StringBuilder body = new StringBuilder();
        String sectionsTitle = SemanticStrings.exportEmailSectionsTitle();
        if (!TextUtils.isEmpty(sectionsTitle)) {
            body.append(sectionsTitle).append("\n\n");
        }
        // A null tab list still sends an email, holding at most the section title.
        if (tabs != null) {
            for (TabConfig.Tab tab : tabs) {
                body.append(tab.getTabName()).append('\n');
                // Each tab queries the agenda store for its own types. The cursor is closed in
                // finally, even when reading a row throws.
                Cursor cursor = AgendaStore.buildCategoryList(context, tab.getTypes()).query();
                try {
                    while (cursor.moveToNext()) {
                        // column 0 is the item's serial (_id)
                        String name = new EventItem2(cursor.getLong(0)).name();
                        if (!TextUtils.isEmpty(name)) {
                            body.append("- ").append(name).append('\n');
                        }
                    }
                } finally {
                    cursor.close();
                }
                body.append('\n');
            }
        }
        String title = context.getString(StringRes.export_all_favorites);
        // The recipient array is empty, and the same favourites-export text is passed twice around
        // the body.
        AppUtil.sendEmail(context, new String[0], title, body.toString(), null, title);
    }
}
