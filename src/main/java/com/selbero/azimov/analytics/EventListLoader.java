/*
 * Loads every row of the ItemTable table from the user-data database through a CategoryList loader
 * and keeps them as ItemTable objects. initLoader restarts loader id 13. onLoadFinished replaces
 * the held list and then calls the Action listener, and eventIterator walks the list from the last
 * load. deleteEventsExcept writes to the same database directly, outside the loader.
 */
package com.selbero.azimov.analytics;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.favorite.Action;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.QueryBuilder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class EventListLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private List<ItemTable> events = new ArrayList<>();
    private Action listener;

    /**
     * Every query and delete here goes through the shared UserDataDatabase writable handle.
     */
    private SQLiteDatabase db() {

        return UserDataDatabase.getInstance().getWritableDb();

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        QueryBuilder builder = new QueryBuilder();

        builder.append("Select "+ CursorUtils2.columnNames(EnumSet.allOf(ItemTable.Column.class)) +" from " + ItemTable.TABLE_NAME);

        return new CategoryList(Controller.getContext(), builder, db());

    }

    public void initLoader(LoaderManager manager) {

        // restartLoader drops any existing loader with id 13, so each call runs the query again.
        manager.restartLoader(13, null, this);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // An empty cursor reports isAfterLast too; it clears the events like any other result.
        if (cursor == null || cursor.isClosed() || (cursor.isAfterLast() && cursor.getCount() > 0)) {

            return;

        }

        // Cleared only once the cursor has passed the checks above, so a rejected result keeps the
        // previous events.
        events.clear();

        // Reads from the cursor's current position; a cursor still before its first row yields
        // every row.
        while (cursor.moveToNext()) {

            events.add(new ItemTable(cursor));

        }

        if (listener != null) {

            listener.onAction();

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {


    }

    public void setListener(Action listener) {
        this.listener = listener;
    }

    public Iterator<ItemTable> eventIterator() {

        return events.iterator();

    }

    /**
     * Delete all rows whose _id is not in the given comma-separated list
     */
    public void deleteEventsExcept(String whereNotSerialIn) {

        // The argument is pasted into the SQL text as is, so it must be a comma-separated list of
        // ids.
        db().delete(ItemTable.TABLE_NAME, "_id NOT IN (" + whereNotSerialIn + ")", null);

    }

}
