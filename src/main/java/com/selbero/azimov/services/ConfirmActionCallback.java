/*
 * Status check for a posted feed item: a conflict or not-found status is treated as handled.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.favorite.IntChecker;
import com.selbero.azimov.model.FeedItem;

class ConfirmActionCallback implements IntChecker {
    final SocialMessageManager presenter;
    final FeedItem item;

    ConfirmActionCallback(SocialMessageManager presenter, FeedItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public boolean test(int httpStatus) {
        if (presenter.isConflictOrNotFound(httpStatus)) {
            // On those statuses the item goes through the same sendMessage(item, false, true) call
            // that MessagePostCallback makes on success, and returning true marks the status as
            // consumed.
            presenter.messageSource.sendMessage(item, false, true);
            return true;
        }
        return false;
    }
}
