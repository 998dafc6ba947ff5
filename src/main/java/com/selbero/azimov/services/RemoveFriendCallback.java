/*
 * Status check for removing a friend: a conflict or not-found status counts as success.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.favorite.IntChecker;

class RemoveFriendCallback implements IntChecker {
    final SocialMessageManager presenter;
    final String friendId;

    RemoveFriendCallback(SocialMessageManager presenter, String friendId) {
        this.presenter = presenter;
        this.friendId = friendId;
    }

    @Override
    public boolean test(int httpStatus) {
        boolean success = presenter.isConflictOrNotFound(httpStatus);
        if (success) {
            // On those statuses the friend id is dropped from counterStore, and true is returned,
            // marking the status as handled.
            presenter.counterStore.remove(friendId);
        }
        return success;
    }
}
