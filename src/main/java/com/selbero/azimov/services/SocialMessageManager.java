/*
 * Runs the social message feed on a single-threaded scheduled executor; refreshAll queues picture
 * sync, fetch, a delayed retry, the post queue and pending likes. Messages, likes and comments are
 * parsed from server JSON into FeedItem and Attendee2 objects, and entries from invalid attendees
 * are dropped unless the app configuration allows them. A message or comment is posted inside a
 * one-element "messages" array, and its status codes and results go to callback objects. The
 * single instance is created on first use.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import app.strings.AppConfig2;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.events.RefreshEvent;
import com.selbero.azimov.favorite2.PictureInfo;
import com.selbero.azimov.interfaces.MessageSource;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Attendee2;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.model.LikeCache;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.store.BannerRevisionStore;
import com.selbero.azimov.stores.CounterStore;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the social message feed: fetching and posting messages and comments
 * and syncing the pictures attached to messages.
 *
 */
public class SocialMessageManager {
    static final String TAG = "com.selbero.azimov.services.Ic";
    private static SocialMessageManager instance;
    /**
     * With one thread the queued tasks run one after another in submission order, and a scheduled
     * retry waits behind any task that is still running.
     */
    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    private ScheduledFuture<?> retryFuture;
    /**
     * Both futures are kept so that a new schedule or sync can cancel the previous one with
     * interruption; MessageSyncTask checks for that interruption between pictures.
     */
    private Future<?> syncFuture;
    /**
     * Delay before the LikeSyncTask runs, counted from each scheduleRetry call.
     */
    private long retryDelaySeconds = 5;

    /**
     * MessageSyncTask reads the messages whose pictures it uploads from here through its owner.
     */
    final BannerRevisionStore messageSource = new BannerRevisionStore();
    final CounterStore counterStore = new CounterStore();

    public interface MessagesCallback {
        void onMessages(List<FeedItem> newMessages);
    }

    /**
     * Runs all tasks
     */
    public void refreshAll() {
        // On the single thread the sync, fetch, post queue and likes run in that order, while the
        // retry runs about five seconds after it is scheduled.
        submitSync();
        submitFetch();
        scheduleRetry();
        submitPostQueue();
        executor.submit(this::sendLikes);
    }

    /**
     * Sends the likes (POST) and unlikes (DELETE) that wait in LikeCache to the message's
     * "uuid/like/"; each leaves the cache once the server has it or the message is gone.
     */
    void sendLikes() {
        final LikeCache cache = LikeCache.getInstance();
        // Each pending entry maps a message uuid to true for a like or false for an unlike.
        for (final Map.Entry<String, Boolean> like : cache.getPending().entrySet()) {
            // The postfix is stored on the endpoint constant itself, so it is set again for each
            // entry just before that entry's request is created.
            ApiEndpoint.psn_message_like.setUrlPostfix(like.getKey() + "/like");
            EbApiRequest request = EbApiRequest.create(ApiEndpoint.psn_message_like);
            if (!like.getValue()) {
                request.useDelete();
            }
            // A 404 or 409 status marks the entry sent, the same as a successful response; any
            // other failure leaves it pending for a later sendLikes call.
            request.setStatusHandler(status -> {
                boolean gone = isConflictOrNotFound(status);
                if (gone) {
                    cache.setSent(like.getKey(), like.getValue());
                }
                return gone;
            });
            request.setLegacyObjectCallback((success, json) -> {
                if (success) {
                    cache.setSent(like.getKey(), like.getValue());
                }
            });
            request.execute();
        }
    }

    public void submitFetch() {
        executor.submit(new ItemDispatcher(this));
    }

    public void submitPostQueue() {
        executor.submit(new MessageDetailSender(this));
    }

    /**
     * Schedules the retry task, cancelling a previously scheduled one
     */
    public void scheduleRetry() {
        // Cancelling with interruption keeps at most one retry scheduled, and each call pushes the
        // retry to five seconds after the latest call.
        if (retryFuture != null) {
            retryFuture.cancel(true);
        }

        retryFuture = executor.schedule(
                new LikeSyncTask(this),
                retryDelaySeconds,
                TimeUnit.SECONDS
        );
    }

    public void submitSync() {
        // A running sync is interrupted so that MessageSyncTask stops between pictures; on the
        // single thread the new task still waits until the old one returns.
        if (syncFuture != null) {
            syncFuture.cancel(true);
        }

        syncFuture = executor.submit(new MessageSyncTask(this));
    }

    public static SocialMessageManager getInstance() {
        if (instance == null) {
            instance = new SocialMessageManager();
        }

        return instance;
    }

    private SocialMessageManager() {
    }

    /**
     * Parses a single feed message.
     * @return the message, or null if it is invalid
     */
    @SuppressWarnings("deprecation")
    FeedItem parseMessage(JSONObject jsonMessage) {
        // try to parse the sender.
        Attendee sender = null;
        try {
            long sender_id = jsonMessage.getLong("sender_id");
            sender = new Attendee(sender_id);
        } catch (JSONException e) {
            Logger.debug(TAG, "Invalid attendee json", e);
        }

        // A missing or unreadable sender_id leaves sender null. Either that or an invalid attendee
        // drops the message unless the configuration allows invalid attendees, in which case the
        // FeedItem can carry a null sender.
        if ((sender == null || !sender.isValid()) && !AppConfig2.allowInvalidAttendees()) {
            return null;
        }

        // timestamp, uuid and visible are required, and if any is missing the whole message is
        // null; the other fields fall back to defaults such as 0 likes and empty text.
        try {
            Date timestamp = DateUtils2.parse(jsonMessage.getString("timestamp"));
            int likes = jsonMessage.optInt("likes", 0);
            String text = jsonMessage.optString("message", "");
            PictureInfo pic = null;
            PictureInfo picBig = null;

            JSONObject picJson = jsonMessage.optJSONObject("picture");

            if (picJson != null) {
                pic = new PictureInfo(picJson);
            }

            picJson = jsonMessage.optJSONObject("picture_big");

            if (picJson != null) {
                picBig = new PictureInfo(picJson);
            }

            int comments = jsonMessage.optInt("comments", 0);
            String messageId = jsonMessage.getString("uuid");
            String parentUuid = jsonMessage.optString("parent_uuid", null);
            // The "likes" key is read both as a count and as an array. If it holds an array of
            // three valid entries, optInt falls back to 0 and the list size then sets likes to 3.
            List<FeedItem.Like> listLikes = parseLikes(jsonMessage.optJSONArray("likes"));

            if (listLikes.size() > 0) {
                likes = listLikes.size();
            }

            // Comments work the same way: a non-empty parsed list sets the count, otherwise the
            // numeric "comments" value stays.
            List<Attendee2> commentsList = parseComments(jsonMessage.optJSONArray("comments"), messageId);

            if (commentsList.size() > 0) {
                comments = commentsList.size();
            }

            // Only anonymous == 1 sets postNameIsVisible; any other value or a missing key gives
            // false.
            boolean postNameIsVisible = jsonMessage.optInt("anonymous", 0) == 1;
            List<String> hashtags = parseHashtags(jsonMessage.optJSONArray("hashtags"));
            // visible is required; 1 means approved and any other number means not approved.
            boolean approved = jsonMessage.getInt("visible") == 1;

            FeedItem message = new FeedItem(
                    messageId,
                    parentUuid,
                    sender,
                    timestamp,
                    likes,
                    comments,
                    pic,
                    picBig,
                    text,
                    listLikes,
                    commentsList,
                    postNameIsVisible,
                    hashtags,
                    approved,
                    null
            );

            return message;

        } catch (JSONException e) {
            Logger.debug(TAG, "Invalid message json", e);
        }

        return null;
    }

    /**
     * An entry missing name or attendee_id is skipped on its own without failing the list, and a
     * null array gives an empty list.
     */
    private List<FeedItem.Like> parseLikes(JSONArray likes) {
        List<FeedItem.Like> likeList = new ArrayList<>();

        if (likes == null) {
            return likeList;
        }

        for (int i = 0; i < likes.length(); i++) {
            try {
                JSONObject like = likes.getJSONObject(i);
                String name = like.getString("name");
                long attendeeId = like.getLong("attendee_id");

                FeedItem.Like reason = new FeedItem.Like();
                reason.name = name;
                reason.id = attendeeId;

                likeList.add(reason);
            } catch (JSONException e) {
                Logger.debug(TAG, "Like comment invalid format", e);
            }
        }

        return likeList;
    }

    /**
     * Keeps only non-empty strings and skips entries that getString rejects, so ["a", "", "b"]
     * gives [a, b].
     */
    private List<String> parseHashtags(JSONArray hashtags) {
        List<String> hashtagList = new ArrayList<>();

        if (hashtags == null) {
            return hashtagList;
        }

        for (int i = 0; i < hashtags.length(); i++) {
            try {
                String tag = hashtags.getString(i);

                if (!TextUtils.isEmpty(tag)) {
                    hashtagList.add(tag);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "Error getting tag", e);
            }
        }

        return hashtagList;
    }

    /**
     * Extract a list of comment from the response
     */
    private List<Attendee2> parseComments(JSONArray comments, String parentUuid) {
        List<Attendee2> commentsList = new ArrayList<>();

        if (comments == null) {
            return commentsList;
        }

        // Every comment field is required, so a missing field drops only that comment; the uuid of
        // the enclosing message becomes the parent of each comment.
        for (int i = 0; i < comments.length(); i++) {
            try {
                JSONObject jsonMessage = comments.getJSONObject(i);
                Date timestamp = DateUtils2.parse(jsonMessage.getString("timestamp"));
                boolean hidden = jsonMessage.getInt("anonymous") == 1;
                long senderId = jsonMessage.getLong("sender_id");
                Attendee attendee = new Attendee(senderId);
                String dateStatus = jsonMessage.getString("status");
                String uuid = jsonMessage.getString("uuid");
                String message = jsonMessage.getString("message");
                boolean approved = jsonMessage.getInt("visible") == 1;

                // only keep comments from valid attendees unless invalid ones are allowed
                if (attendee.isValid() || AppConfig2.psnCommentsAllowInvalid()) {
                    commentsList.add(new Attendee2(
                                uuid,
                                    message,
                                    dateStatus,
                                    attendee,
                                    hidden,
                                    timestamp,
                                    true,
                                    parentUuid,
                                    approved
                            )
                    );
                }
            } catch (JSONException e) {
                Logger.debug(TAG, "Comment json invalid", e);
            }
        }

        return commentsList;
    }

    /**
     * Fetch the item for the given message id and notify the callback when done
     */
    public void fetchMessageDetail(final String messageId, MessagesCallback callback) {
        ApiEndpoint endpoint = ApiEndpoint.psn_message_detail;
        endpoint.setUrlPostfix(messageId);

        // Detail fetches pass no params and false for both the notify-empty flag and the
        // refresh-event flag, unlike fetchMessages.
        requestMessages(endpoint, callback, false, false, null);
    }

    /**
     * Every fetch goes through here as a GET with the given params; parsing and the callback are
     * handed to ContentLoadCallback together with the flags and params.
     */
    private void requestMessages(final ApiEndpoint endpoint,
                                 final MessagesCallback callback,
                                 final boolean notifyEmpty,
                                 final boolean sendRefreshEvent,
                                 final Map<String, Object> params) {
        // load from server
        EbApiRequest request = EbApiRequest.create(endpoint);
        request.useGet();
        request.setParams(params);
        request.setObjectCallback(new ContentLoadCallback(this, notifyEmpty, sendRefreshEvent, params, callback));

        request.execute();
    }

    /**
     * Execute the web request to get the list of messages from the server.
     */
    public void fetchMessages(final MessagesCallback callback, String hashtags, String lastMessageId) {
        ApiEndpoint endpoint = ApiEndpoint.psn_messages;
        Map<String, Object> params = new HashMap<String, Object>();

        // Only non-empty filters are added, so with both arguments empty the request carries an
        // empty params map.
        if (!TextUtils.isEmpty(hashtags)) {
            params.put("hashtags", hashtags);
        }

        if (!TextUtils.isEmpty(lastMessageId)) {
            params.put("since_message_uuid", lastMessageId);
        }

        EventBus.post(new RefreshEvent(false));

        // load from the web
        requestMessages(endpoint, callback, true, true, params);
    }

    /**
     * Send the details of a message to the server including picture if available
     */
    public void sendMessage(FeedItem message) {
        JSONObject openWrapper = new JSONObject();
        JSONArray messages = new JSONArray();
        JSONObject jsonMessage = new JSONObject();

        try {
            writeJson(message, jsonMessage);
            PictureInfo pic = message.getPicture();

            if (pic != null) {
                jsonMessage.put("picture", pic.toJson());
            }

            PictureInfo picBig = message.getPictureBig();

            if (picBig != null){
                jsonMessage.put("picture_big", picBig.toJson());
            }

            // The body is {"messages": [message]}. The array is put into the wrapper before it is
            // filled, and this works because the wrapper holds the same array object.
            openWrapper.put("messages", messages);
            messages.put(jsonMessage);
            EbApiRequest request = EbApiRequest.create(ApiEndpoint.psn_messages);
            request.setJsonBody(openWrapper);
            // Status codes go to ConfirmActionCallback and the parsed result to
            // MessagePostCallback; each holds the message that was sent.
            request.setStatusHandler(new ConfirmActionCallback(this, message));
            request.setLegacyObjectCallback(new MessagePostCallback(this, message));
            request.execute();
        } catch (JSONException e) {
            Logger.error(TAG, "Invalid message created", e);
        }
    }

    public void sendComment(Attendee2 commentMessage) {
        JSONObject openWrapper = new JSONObject();
        JSONArray comments = new JSONArray();
        JSONObject jsonComment = new JSONObject();

        try {
            writeJson(commentMessage, jsonComment);
            // Compared with a sendMessage body, a comment body adds parent_uuid and carries no
            // pictures.
            jsonComment.put("parent_uuid", commentMessage.getParentUuid());

            // populate wrapper with comment message
            openWrapper.put("messages", comments);
            comments.put(jsonComment);
            // The status and result callbacks receive the comment's own id, not the id of its
            // parent.
            final String messageId = commentMessage.getMessageId();

            EbApiRequest request = EbApiRequest.create(ApiEndpoint.psn_messages);
            request.setJsonBody(openWrapper);
            request.setStatusHandler(new RemoveFriendCallback(this, messageId));
            request.setLegacyObjectCallback(new RemoveLeadCallback(this, messageId));
            request.execute();
        } catch (JSONException e) {
            Logger.error(TAG, "Error Posting Comment", e);
        }
    }

    /**
     * Posts and comments both start from these three fields, so FeedItem and Attendee2 are both
     * passed here as a MessageSource.
     */
    @SuppressWarnings("deprecation")
    private void writeJson(MessageSource message, JSONObject json) throws JSONException {
        json.put("uuid", message.getMessageId());
        json.put("message", message.getMessage());
        json.put("timestamp", DateUtils2.format(message.getMessageDate()));
    }

    /**
     * Both 404 Not Found and 409 Conflict count; sendLikes treats either as delivered.
     */
    public boolean isConflictOrNotFound(int statusCode) {
        return statusCode == java.net.HttpURLConnection.HTTP_NOT_FOUND || statusCode == java.net.HttpURLConnection.HTTP_CONFLICT;
    }
}
