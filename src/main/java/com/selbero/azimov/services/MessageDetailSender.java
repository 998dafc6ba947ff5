/*
 * Sends a DELETE request for each pending message id. The status check and the result callback of
 * each request both remove the message from the local source.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.api.ApiEndpoint;

import java.util.List;

class MessageDetailSender implements Runnable {
    final SocialMessageManager presenter;

    MessageDetailSender(SocialMessageManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The pending ids are read once, so ids added while the requests are built are not sent.
        List<String> messageIds = presenter.messageSource.getPendingMessageIds();
        for (int i = 0; i < messageIds.size(); i++) {
            final String messageId = messageIds.get(i);
            final ApiRequest request = EbApiRequest.create(ApiEndpoint.psn_message_detail);
            // The message id is sent as the request body.
            request.setBody(messageId);
            request.useDelete();
            request.setStatusHandler(new MessageDeleteConfirmCallback(this, messageId));
            request.setLegacyObjectCallback(new MessageRemovedCallback(this, messageId));
            request.execute();
        }
    }
}
