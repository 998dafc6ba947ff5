package com.selbero.azimov.services;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.sync.SyncStateEvent;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hears the messages of the social feed from the server and hands them to MessagesProcessor off
 * the main thread; a failed request ends the sync with no messages
 */
class ContentLoadCallback implements ApiRequest.ObjectCallback {

    final SocialMessageManager owner;
    /** whether an empty result still tells the listeners */
    final boolean first;
    /** whether the id of the last approved message is kept, for the next fetch */
    final boolean second;
    final Map<String, Object> params;
    final SocialMessageManager.MessagesCallback callback;

    ContentLoadCallback(SocialMessageManager owner, boolean notifyEmpty, boolean sendRefreshEvent,
                        Map<String, Object> params, SocialMessageManager.MessagesCallback callback) {
        this.owner = owner;
        this.first = notifyEmpty;
        this.second = sendRefreshEvent;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onObjectResult(boolean success, ApiRequest request, JSONObject json) {
        if (success && json != null) {
            TaskExecutor.getDefault().execute(new MessagesProcessor(this, json, new ArrayList<FeedItem>()));
        } else {
            EventBus.post(new SyncStateEvent(false));
            if (callback != null) {
                callback.onMessages(new ArrayList<FeedItem>());
            }
        }
    }
}
