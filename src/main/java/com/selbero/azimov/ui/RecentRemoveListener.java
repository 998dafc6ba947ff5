/*
 * Asks the user to confirm a removal on a long press; the positive button hands the pressed view
 * to the delete listener, and cancel only closes the dialog.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.selbero.azimov.StringRes;

/**
 * Remove listener
 */
class RecentRemoveListener implements View.OnLongClickListener {

    final CursorListFragment2 owner;

    final Context context;

    RecentRemoveListener(CursorListFragment2 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onLongClick(final View v) {
        new AlertDialog
                .Builder(context)
                .setMessage(owner.getString(StringRes.multievent_picker_recent_remove_confirm))
                .setPositiveButton(StringRes.ok, new DeleteTagClickListener(this, v))
                .setNegativeButton(StringRes.cancel, null)
                .show();

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
