/*
 * Removes a message from the local source once its delete request succeeds.
 */
package com.selbero.azimov.services;

import org.json.JSONObject;

class MessageRemovedCallback implements ApiRequest.LegacyObjectCallback {
    final MessageDetailSender presenter;
    final String messageId;

    MessageRemovedCallback(MessageDetailSender presenter, String messageId) {
        this.presenter = presenter;
        this.messageId = messageId;
    }

    @Override
    public void onLegacyObjectResult(boolean present, JSONObject feedItem) {
        // On failure the message stays pending, unless the status check has already removed it.
        if (present) {
            presenter.presenter.messageSource.removeMessage(messageId);
        }
    }
}
