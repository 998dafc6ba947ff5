/*
 * Handles the reply to posting a feed item.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import org.json.JSONObject;

class MessagePostCallback implements ApiRequest.LegacyObjectCallback {
    final SocialMessageManager presenter;
    final FeedItem item;

    MessagePostCallback(SocialMessageManager presenter, FeedItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onLegacyObjectResult(boolean present, JSONObject feedItem) {
        if (present) {
            // Success makes the same sendMessage(item, false, true) call as ConfirmActionCallback.
            presenter.messageSource.sendMessage(item, false, true);
        } else {
            // On failure only a toast is shown, and the item is left as it was.
            FeedbackFactory.createToast().setMessageRes(StringRes.error_posting_message_failed).show();
        }
    }
}
