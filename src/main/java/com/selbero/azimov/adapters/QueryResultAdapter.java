package com.selbero.azimov.adapters;

import android.database.Cursor;

import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.ui.ActionLinksFragment;

/**
 * The action-link tiles of a search result, which a product may supply instead of the plain
 * action-link adapter.
 */
public class QueryResultAdapter extends ActionLinksAdapter {

    public QueryResultAdapter(ScreenHost2 host, Cursor results, String pageId, int flags,
            boolean hideThumbnails, ActionLinksFragment.ViewClickCallback listener) {
        super(host, results, pageId, flags, hideThumbnails, listener);
    }
}
