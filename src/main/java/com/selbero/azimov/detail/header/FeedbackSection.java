/*
 * Shows feedback questions for the header item through a QuestionViewHolder adapter configured
 * from the section row's title, style and options. Column 3 of the section row names the table
 * queried through item.queryDataExtensions. When the options carry url or feedback_set, the
 * adapter gets one extra synthetic row and reload does nothing. Otherwise onAttach reloads, which
 * restarts the data-extension loader.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.QuestionViewHolder;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;

public class FeedbackSection extends AdapterSection {

    protected String tableName = "";

    public FeedbackSection(Cursor cursor, BottomBarHolder context, DataObject item) {
        super(cursor, context, item);

        // Read after super so the cursor field is already set; this replaces the empty default.
        tableName = this.cursor.getString(3);
    }

    private boolean isPlain() {
        // Plain means neither option key is present, for example options of {} or {"color":1}.
        return !(styleOptions.has("url") || styleOptions.has("feedback_set"));
    }

    @Override
    protected void reload() {
        // Sections backed by an option row skip the loader restart entirely.
        if (isPlain()) {
            super.reload();
        }
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        BaseCursorAdapter baseCursorAdapter = createBaseAdapter();
        if (baseCursorAdapter != null) {
            baseCursorAdapter.refresh();

            // url is checked first, so with both keys present only url is used.
            if ( styleOptions.has("url") ) {
                // Both branches build a one-row cursor with the same eight columns. The row gets
                // _ID -1, value carries the option text and serial_ref carries the item
                // identifier. For options {"feedback_set":"s1"} the row is (-1, "s1", "", "", "",
                // "", "", identifier).
                MatrixCursor extras =
                        new MatrixCursor(new String[] {
                                BaseColumns._ID,
                                "value",
                                "title",
                                "subtitle",
                                "link",
                                "picture_url",
                                "table_name",
                                "serial_ref"
                        }, 1);
                extras.addRow(
                        new Object[] {
                                -1,
                                styleOptions.optString("url", ""),
                                "",
                                "",
                                "",
                                "",
                                "",
                                item.getIdentifier()
                        }
                );
                baseCursorAdapter.setExtraCursor(
                        extras
                );
            } else if (styleOptions.has("feedback_set")) {
                MatrixCursor extras =
                        new MatrixCursor(new String[] {
                                BaseColumns._ID,
                                "value",
                                "title",
                                "subtitle",
                                "link",
                                "picture_url",
                                "table_name",
                                "serial_ref"
                        }, 1);
                extras.addRow(
                        new Object[] {
                                -1,
                                styleOptions.optString("feedback_set", ""),
                                "",
                                "",
                                "",
                                "",
                                "",
                                item.getIdentifier()
                        }
                );
                baseCursorAdapter.setExtraCursor(
                        extras
                );
            }
        }

        return baseCursorAdapter;
    }

    /**
     * Protected so subclasses can supply another QuestionViewHolder. It returns null when the
     * activity is gone, and createAdapter passes that null on.
     */
    protected QuestionViewHolder createBaseAdapter() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }

        return new QuestionViewHolder(
                activity,
                null,
                title,
                styleParams,
                false,
                "",
                tableName,
                styleOptions,
                item
        );
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public void onAttach() {
        // Replaces the base onAttach, so updateVisibility is not called here, and reload only
        // restarts the loader for plain sections.
        reload();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return item.queryDataExtensions(
                tableName
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        super.onLoadFinished(loader, cursor);
    }

}
