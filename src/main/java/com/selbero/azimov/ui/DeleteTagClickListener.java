/*
 * Confirms a delete from a dialog: it removes the EventItem stored on the given view from
 * EventDatabase by id, then asks the owning list to reload.
 */
package com.selbero.azimov.ui;

import android.content.DialogInterface;
import android.view.View;

import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.db.EventDatabase;

class DeleteTagClickListener implements DialogInterface.OnClickListener {
    DeleteTagClickListener(RecentRemoveListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    final RecentRemoveListener owner;
    final View view;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item travels as the view's tag; a view with no tag makes the confirm a no-op.
        EventItem e = (EventItem) view.getTag();

        if (e != null) {
            // The database row goes first, so the showData reload that follows no longer includes
            // it.
            EventDatabase.getInstance(owner.context).remove(e.getId());

            // reload the data
            owner.owner.showData(owner.context);
        }
    }
}
