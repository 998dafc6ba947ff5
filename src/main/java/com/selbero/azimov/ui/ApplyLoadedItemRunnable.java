/*
 * Takes the first element of a loaded list, stores it as the host owner's message and pushes it
 * into the owner's message adapter. An empty list or a null first element leaves the owner
 * unchanged.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.model.FeedItem;

import java.util.List;

class ApplyLoadedItemRunnable implements Runnable {
    final ItemsLoadedListener host;
    final List items;

    ApplyLoadedItemRunnable(ItemsLoadedListener host, List items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void run() {
        if (!items.isEmpty()) {
            // Only element 0 is used; an element that is not a FeedItem makes this cast throw
            // ClassCastException.
            FeedItem item = (FeedItem)items.get(0);
            if (item != null) {
                host.owner.message = item;
                // The item is stored even without an adapter, so an adapter made later takes it
                // up.
                if (host.owner.messageAdapter != null) {
                    host.owner.messageAdapter.setFeed(host.owner.message);
                    host.owner.messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
