/*
 * Supplies an adapter section whose rows come from a cursor loader built by an EventItem2 item.
 * createAdapter gets a list adapter from the Product singleton, wires it to an
 * EventActionClickListener for this section and turns on its headers. onCreateLoader then supplies
 * that item's loader.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import app.appinfo.Product;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;

public class AttendeeHeaderLoader extends AdapterSection {
    public AttendeeHeaderLoader(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        ViewTags cursorAdapter = Product.getInstance().createCursorListAdapter(getActivity(), null, new EventActionClickListener(this), "");
        cursorAdapter.setHeadersEnabled(true);
        return cursorAdapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any item that is not an EventItem2 yields a null loader.
        Loader<Cursor> loader = null;
        if (item instanceof EventItem2) {
            loader = ((EventItem2) item).createLoader(getActivity());
        }
        return loader;
    }

}
