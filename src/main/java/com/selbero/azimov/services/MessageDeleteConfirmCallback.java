/*
 * Status check for deleting one message: a conflict or not-found status means the message is
 * treated as already gone.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.favorite.IntChecker;

class MessageDeleteConfirmCallback implements IntChecker {
    final MessageDetailSender presenter;
    final String messageId;

    MessageDeleteConfirmCallback(MessageDetailSender presenter, String messageId) {
        this.presenter = presenter;
        this.messageId = messageId;
    }

    @Override
    public boolean test(int httpStatus) {
        boolean success = presenter.presenter.isConflictOrNotFound(httpStatus);
        if (success) {
            // The local copy is removed and true is returned, marking the status as handled.
            // Together with MessageRemovedCallback, the message leaves the store on success or on
            // these statuses.
            presenter.presenter.messageSource.removeMessage(messageId);
        }

        return success;
    }
}
