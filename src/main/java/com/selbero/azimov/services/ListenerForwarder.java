/*
 * Finishes the category step. The saved category and the stored profile map go to updateProfile,
 * whose result reaches LoginSyncCallback.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.model.Category;

class ListenerForwarder implements AttendeeSync.ItemCallback {
    final ListLoadCallback owner;

    ListenerForwarder(ListLoadCallback listLoadCallback) {
        owner = listLoadCallback;
    }

    @Override
    public void onResult(Category category) {
        owner.owner.loader.updateProfile(owner.map, category, owner.callback);
    }
}
