package com.selbero.azimov.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that blocks the search dialog
 * 
 */
final class NoSearchProgressDialog extends ProgressDialog
{
    NoSearchProgressDialog(Context context)
    {
        super(context);
    }

    @Override
    public boolean onSearchRequested()
    {
        // Returning false keeps the search UI from opening while progress is shown.
        return false;
    }
}
