/*
 * Handles the direct-message sync response. Each incoming message goes into the local inbox, and
 * one NewMessagesEvent is posted for the messages the inbox reports as new. The messages sent with
 * the request are then marked as sent, and MessagesSyncedEvent is posted. A failed request does
 * nothing, so unsent rows stay unmarked.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.InboxStats;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessagesSyncCallback implements ApiRequest.LegacyObjectCallback {
    final AttendeeMessagingApi api;
    final long userId;
    final Context context;
    /**
     * Local ids of the messages carried in the request, in cursor order. The list is empty when
     * the request carried none.
     */
    final List ids;

    MessagesSyncCallback(AttendeeMessagingApi owner, long userId, Context context, List ids) {
        this.api = owner;
        this.userId = userId;
        this.context = context;
        this.ids = ids;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject result) {
        boolean newMessages = false;
        boolean fromSomeone = false;

        if (success) {
            try {
                // insert the new messages
                JSONArray messages = result.getJSONArray("messages");
                if (messages.length() > 0) {
                    List<Integer> senderIds = new ArrayList<Integer>(messages.length());
                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject msg = messages.getJSONObject(i);
                        int senderId = msg.getInt("sender_id");
                        int recipientId = msg.getInt("recipient_id");
                        boolean sent = true;

                        // Messages are stored under the other party's id. With userId 42, a row
                        // from 42 to 7 is stored under 7 as sent, and a row from 7 to 42 is stored
                        // under 7 as received.
                        if (senderId == userId) {
                            // this is a message sent by the user, the other party is the recipient
                            senderId = recipientId;
                        } else {
                            sent = false;
                        }

                        String message = msg.getString("message");
                        String timestamp = msg.getString("timestamp");
                        String cid = msg.getString("uuid");

                        boolean newMsg = InboxStats.insertMessage(context, senderId, sent, message, timestamp, cid);

                        // insertMessage returning false keeps a message out of senderIds and the
                        // event. senderIds gets one entry per new message, so an id can appear
                        // more than once.
                        if (newMsg) {
                            newMessages = true;
                            senderIds.add(senderId);
                            if (!sent) {
                                fromSomeone = true;
                            }
                        }
                    }

                    if (newMessages) {
                        // notify the system about new messages
                        AttendeeMessagingApi.NewMessagesEvent e =
                                new AttendeeMessagingApi.NewMessagesEvent(fromSomeone, senderIds);
                        EventBus.getBus().post(e);
                    }
                }

                // update all sent items
                if (!ids.isEmpty()) {
                    // This runs only if the whole response parsed. A JSONException above,
                    // including a missing messages array, skips the marking and leaves those rows
                    // unsent.
                    InboxStats.markAsSent(context, ids);
                    EventBus.getBus().post(new AttendeeMessagingApi.MessagesSyncedEvent());
                }
            } catch (JSONException e) {
                Logger.error("AttendeeMessagingApi", "Error when reading the direct messages sync response", e);
            }
        }
    }
}
