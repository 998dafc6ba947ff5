package com.selbero.azimov.services;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.InboxStats;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides methods to interact with inter-attendee messaging.
 */
public class AttendeeMessagingApi {
    protected static AttendeeMessagingApi instance;

    /**
     * Sent when a user has deleted a conversation.
     */
    public static class ConversationDeletedEvent {
        /**
         * The conversation ID.
         */
        public int conversationId;


        public ConversationDeletedEvent(int conversationId) {
            this.conversationId = conversationId;
        }
    }

    /**
     * Triggered when new messages have been received.
     */
    public static class NewMessagesEvent {
        public boolean hasIncoming;
        public List<Integer> senderIds;

        public NewMessagesEvent(boolean hasIncoming, List<Integer> senderIds) {
            this.hasIncoming = hasIncoming;
            this.senderIds = senderIds;
        }
    }

    /**
     * Triggered when the messages have been synced in the backend.
     */
    public static class MessagesSyncedEvent {
    }

    protected AttendeeMessagingApi() {}

    /**
     * The shared instance is created lazily on first call, with no locking.
     */
    public static AttendeeMessagingApi getInstance() {
        if (instance == null) {
            instance = new AttendeeMessagingApi();
        }

        return instance;
    }

    /**
     * Checks the has_email flag of the given attendee.
     */
    public static boolean hasEmailFlag(Context context, Attendee att) {
        String val = att.getField("has_email");
        // Only the exact value "1" counts as set.
        return !TextUtils.isEmpty(val) && val.equals("1");
    }

    /**
     * Checks if email messaging between attendees is enabled for this app.
     */
    public static boolean isEmailMessagingEnabled(Context context) {
        return RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_messaging_email);
    }

    /**
     * Checks the has_email flag of the current user; false while no one is logged in.
     */
    public boolean isInstantMessagingEnabled(Context context) {
        Attendee att = AttendeeSync.getInstance().getCurrentUser();
        return att != null && hasEmailFlag(context, att);
    }

    /**
     * Sync the existing messages to the server and gets the new messages from the backend.
     */
    public void syncDirectMessages(final Context context) {
        if (!hasInstantFlag(context)) {
            return;
        }

        if (!AttendeeSync.getInstance().isDbPresent()) {
            return;
        }

        // The logged in user's id (getDbTimestamp) is sent as sender_id and handed to the callback
        // as the user's id.
        final long from = AttendeeSync.getInstance().getDbTimestamp();
        Cursor unsent = InboxStats.getUnsentMessages(context);
        List<Integer> sentIds = new ArrayList<Integer>(unsent.getCount());

        final ApiRequest req = EbApiRequest.create(ApiEndpoint.message_sync);
        final Map<String, Object> params = new HashMap();

        final JSONArray messages = new JSONArray();

        if (unsent.getCount() > 0) {
            try {
                int cnt = 0;
                while (unsent.moveToNext()) {
                    // Cursor columns used: 0 local id, 1 recipient, 3 text, 4 timestamp, 5 uuid.
                    // Column 2 is not read.
                    final int id = unsent.getInt(0);
                    final int to = unsent.getInt(1);
                    final String msg = unsent.getString(3);
                    final String timestamp = unsent.getString(4);
                    final String cid = unsent.getString(5);
                    sentIds.add(id);

                    final JSONObject json = new JSONObject();
                    json.put("sender_id", from);
                    json.put("recipient_id", to);
                    json.put("message", msg);
                    // The stored timestamp is parsed and reformatted so the payload uses the
                    // DateUtils2 format.
                    json.put("timestamp", DateUtils2.formatDate(DateUtils2.parseDate(timestamp)));
                    json.put("uuid", cid);
                    messages.put(cnt, json);
                    cnt++;
                }
            } catch (JSONException e) {
                // Nothing is sent on a build error, and the messages stay unsent.
                Logger.error("AttendeeMessagingApi", "Error when building the direct messages JSON payload", e);
                return;
            }
        } else {
            // With nothing queued, the request becomes a GET carrying user_id.
            params.put("user_id", AttendeeSync.getInstance().getDbTimestamp());
            req.useGet();
        }

        unsent.close();

        // if there are unsent messages, they will be included in the param list
        params.put("messages", messages.toString());

        // "messages" is always present, as "[]" when nothing is queued.
        req.setParams(params);
        req.setVersionCacheKey("PREF_DIRECT_MESSAGES_SYNC_VERSION");
        // The queued ids go to the callback, so they are marked sent only after a successful
        // response.
        req.setLegacyObjectCallback(new MessagesSyncCallback(this, from, context, sentIds));
        req.execute();
    }

    /**
     * Checks if instant messaging is enabled by the app.
     */
    public static boolean hasInstantFlag(Context context) {
        return RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_messaging_instant);
    }

    /**
     * Checks if a user has allowed email as means of contact.
     */
    public static boolean allowsEmail(Context context, Attendee att) {
        if (att == null) {
            return false;
        }

        String val = att.getField("allow_email");
        return !TextUtils.isEmpty(val) && val.equals("1");
    }

    /**
     * Tells whether the instant messaging preference is on for the current user.
     */
    public static boolean isInstantAllowed() {
        Boolean allow = null;

        // Profile data wins unless pref_read_profile_from_db is set. An empty or missing value
        // falls back to the attendee record, and any other non-"1" value means false.
        if (!Preferences.getCurrent().getBoolean2("pref_read_profile_from_db", false)) {
            String val = SyncPrefs.getUserData("allow_instant");
            if (!TextUtils.isEmpty(val)) {
                allow = val.equals("1");
            }
        }

        if (allow == null) {
            // fall back to the current user's attendee record
            allow = AttendeeMessagingApi.allowsInstant(AttendeeSync.getInstance().getCurrentUser());
        }

        return allow;
    }

    /**
     * Checks if the current user has allowed email as means of contact.
     */
    public static boolean isEmailAllowed(Context context) {
        return allowsEmail(context, AttendeeSync.getInstance().getCurrentUser());
    }

    /**
     * Checks if a user has allowed instant messaging as means of contact.
     */
    public static boolean allowsInstant(Attendee att) {
        if (att == null) {
            return false;
        }

        String val = att.getField("allow_instant");
        return !TextUtils.isEmpty(val) && val.equals("1");
    }

    /**
     * Sets the value of the allow instant flag for the current user.
     */
    public void setInstantAllowed(boolean allow, BooleanListener callback) {
        setAllowedFlag(allow, callback, "allow_instant");
    }

    /**
     * Sets the given allow flag for the current user.
     */
    private void setAllowedFlag(boolean allow, BooleanListener callback, String name) {
        HashMap<String, String> data = new HashMap(3);
        // Flags are sent as "1" or "0", matching the checks in allowsEmail and allowsInstant.
        String allowStr = allow ? "1" : "0";
        data.put(name, allowStr);
        // The callback gets the flag name and the sent value along with the caller's listener.
        AttendeeSync.getInstance().updateProfile(data, null, true,
                new CacheSaveCallback(this, name, allowStr, callback));
    }

    /**
     * Set the email allowed flag for the current user.
     */
    public void setEmailAllowed(boolean allow, BooleanListener callback) {
        setAllowedFlag(allow, callback, "allow_email");
    }

    /**
     * Send an email to a user.
     */
    public void sendEmail(long userId, String subject, String message, BooleanListener callback) {
        Map<String, Object> data = new HashMap(3);
        // The recipient id is sent as a decimal string.
        data.put("recipient_id", Long.toString(userId));
        data.put("subject", subject);
        data.put("message", message);

        ApiRequest req = EbApiRequest.create(ApiEndpoint.message_email);
        req.setParams(data);
        req.setLegacyObjectCallback(new ResultForwarder2(this, callback));
        req.execute();
    }

    /**
     * Delete the conversation between the current user and another one.
     */
    public void deleteConversation(Context context, int otherUserId) {
        // Marks the conversation read in the local inbox only (DirectMessageFragment, as it loads).
        // Listeners get the other user's id as the conversation id.
        InboxStats.deleteConversation(context, otherUserId);
        EventBus.getBus().post(new ConversationDeletedEvent(otherUserId));
    }
}
