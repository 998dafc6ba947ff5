/*
 * Data-set observer that selects the adapter's last position after every change, so the message
 * list jumps to its newest row.
 */
package com.selbero.azimov.ui;

import android.database.DataSetObserver;

class ScrollToBottomObserver extends DataSetObserver {
    final MessageFragment owner;

    ScrollToBottomObserver(MessageFragment messagesFragment) {
        owner = messagesFragment;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // With an empty adapter the count minus one is -1.
        owner.findListView().setSelection(
                owner.findListView().getAdapter().getCount() - 1);
    }
}
