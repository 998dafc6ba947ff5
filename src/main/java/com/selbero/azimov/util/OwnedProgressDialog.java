/*
 * Progress dialog that holds the DeleteEventsRunnable that created it and returns false from
 * onSearchRequested, declining search requests while shown.
 */
package com.selbero.azimov.util;

import android.app.ProgressDialog;
import android.content.Context;

class OwnedProgressDialog extends ProgressDialog
{
    final DeleteEventsRunnable owner;

    OwnedProgressDialog(DeleteEventsRunnable owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean onSearchRequested()
    {
        return false;
    }
}
