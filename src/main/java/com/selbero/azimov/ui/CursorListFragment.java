/*
 * Shows map regions from a cursor loader in a dialog list. initLoaders builds the combined list
 * adapter around a MapRegionCursorAdapter whose row clicks dismiss the dialog, then starts loader
 * 0. That loader's cursor is swapped into the region adapter when it finishes.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;

import app.strings.SemanticStrings;

import com.selbero.azimov.adapters.MapRegionCursorAdapter;
import com.selbero.azimov.model.MapRegions;

/**
 * Cursor list fragment
 */
public class CursorListFragment extends ListLoadingFragment implements
        androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Kept in a field so the loader callbacks can swap cursors into it directly.
     */
    private MapRegionCursorAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // add padding
        findListView()
                .setPadding(10, 10, 10, 10);
    }

    @Override
    protected void initLoaders(Bundle savedInstanceState) {
        // setup base adapter
        c.c.a.a.b_2 combined = new c.c.a.a.b_2();

        // set title
        getDialog()
                .setTitle(SemanticStrings.mapsFloorplansList());

        // add adapter
        adapter = new MapRegionCursorAdapter(getActivity(), null,
                new DismissClickListener( this ));
        combined.a(adapter);

        // attach to list
        setListAdapter(combined);

        // start
        getLoaderManager()
                .initLoader(0, null, this);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is served; any other id gets null.
        if (id != 0) {
            return null;
        }

        return MapRegions.createLoader(getActivity());
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // The null check covers a reset arriving before initLoaders has created the adapter.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
        // set result
        adapter.swapCursor(cursor);

        // show list
        showLoading(true);
    }
}
