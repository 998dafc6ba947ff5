/*
 * Lists the item's tickets by giving AdapterSection a TicketCursorAdapter, and creates the loader
 * that supplies its cursor for event sections only.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.TicketCursorAdapter;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.types.ResultType;

public class EventLoaderSection extends AdapterSection {
    public EventLoaderSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    protected BaseCursorAdapter createAdapter() {
        return new TicketCursorAdapter(getActivity(), this.item);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Any other section type gets a null loader, and the item is cast to EventItem2 only on
        // the event path.
        return isSectionType(ResultType.EVENT) ? ((EventItem2) this.item).createLoader(getContext()) : null;
    }
}
