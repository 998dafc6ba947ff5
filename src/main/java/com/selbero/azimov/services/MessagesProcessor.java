/*
 * Parses the "messages" array of a JSON response into FeedItems, appends the non-null ones to the
 * shared filteredMessages list and stores that list through owner.owner.messageSource. When
 * owner.second is true, it also saves the id of the last qualifying item under a hashtag-specific
 * preference key. SyncStateEvent(true) is then posted and owner.callback, if set, receives the
 * list, even when the response had no "messages" array.
 */
package com.selbero.azimov.services;

import app.strings.AppConfig2;

import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.sync.SyncStateEvent;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.SocialMessageUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses and stores the messages of a social feed response.
 */
class MessagesProcessor implements Runnable {

    final ContentLoadCallback  owner;
    final JSONObject json;
    final List           filteredMessages;

    MessagesProcessor(ContentLoadCallback owner, JSONObject json, List filteredMessages) {
        this.owner = owner;
        this.json = json;
        this.filteredMessages = filteredMessages;
    }

    @Override
    public void run() {
        JSONArray messages = json.optJSONArray("messages");
        if (messages != null) {
            Logger.log(SocialMessageManager.TAG, messages.toString());
            // A malformed entry throws inside the try, so only that index is skipped and the loop
            // carries on.
            for (int i = 0; i < messages.length(); i++) {
                try {
                    JSONObject message = messages.getJSONObject(i);
                    FeedItem feedItem = owner.owner.parseMessage(message);
                    if (feedItem != null) {
                        filteredMessages.add(feedItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // store the parsed messages
            owner.owner.messageSource.storeMessages(filteredMessages, owner.first, true);

            // remember the id of the last approved message for these hashtags
            if (owner.second) {
                // With no params the key is built from "", so every call without params shares one
                // stored id.
                final String hashtags = (owner.params == null) ? "" : (String) owner.params.get("hashtags");

                int size = filteredMessages.size();
                FeedItem lastItem = null;
                Boolean showAnonymousToo = AppConfig2.psnShowAnonymousMessages();
                // Walks backwards from the end, so the kept id is the last item that is approved
                // and either public or allowed by the anonymous setting. For [A approved public, B
                // unapproved], size goes 2 to 1 (B rejected) to 0 (A chosen). If none qualifies,
                // "" is stored.
                while (size > 0 && lastItem == null) {
                    FeedItem i = (FeedItem) filteredMessages.get(--size);
                    if (i.isApproved() && (showAnonymousToo || i.isPublic())) {
                        lastItem = i;
                    }
                }

                String lastApprovedId = lastItem != null ? lastItem.getId() : "";
                Preferences.getInstance().putString(SocialMessageUtil.getLastMessageIdKey(hashtags), lastApprovedId);
            }
        }

        EventBus.post(new SyncStateEvent(true));

        if (owner.callback != null) {
            owner.callback.onMessages(filteredMessages);
        }
    }
}
