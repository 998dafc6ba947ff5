/*
 * Progress dialog whose onSearchRequested returns false, so a search request does not start a
 * search while it is showing.
 */
package com.selbero.azimov.adapters;

import android.app.ProgressDialog;
import android.content.Context;

class NoSearchProgressDialog extends ProgressDialog {
    final ActionLinksAdapter owner;

    NoSearchProgressDialog(ActionLinksAdapter actionLinksAdapter, Context context) {
        super(context);
        this.owner = actionLinksAdapter;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
