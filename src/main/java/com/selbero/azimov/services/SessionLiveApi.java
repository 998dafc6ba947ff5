/*
 * Drives the live-session endpoints through one lazily created shared instance: joining and
 * leaving sessions, polling user, message and poll counts, and two-way syncing of stream messages
 * and poll answers. Keys of the form "table:::identifier" or "attendee:::identifier" name the
 * session in join, leave, info, radar and sync requests and in the preference-backed join and left
 * records. getUnreadCount serves counts cached in fields that fetchSessionInfo fills, and triggers
 * a new fetch on a session switch or after the refresh interval. Results arrive in lambdas set on
 * each ApiRequest, which update local data, post bus events and call optional callbacks.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.strings.AppConfig2;

import com.selbero.azimov.Controller;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.listeners.ResultListener;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.LivePolls;
import com.selbero.azimov.model.userdata.LiveStreamMessages;
import com.selbero.azimov.types.SectionType;
import com.selbero.azimov.ui.events.SessionCountsChangedEvent;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.RefreshIntervals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * SessionLiveApi class.
 * </p>
 *
 */
public class SessionLiveApi {

    /**
     * Set once by getInstance and returned on every later call; this class never resets it.
     */
    protected static SessionLiveApi instance;

    /**
     * Wall-clock millis of the last time shouldRefresh returned true. Starting at 0 means the
     * first check passes whenever the refresh interval is shorter than the current epoch time.
     */
    private long lastRefreshTime = 0;
    // Keep a count of how many users/messages/polls
    private int userCount;
    /**
     * These counts start at 0. They are replaced together, and only by a successful
     * fetchSessionInfo response that differs from them.
     */
    private int messageCount;
    private int pollCount;

    // Keep a track on which session we're refreshing
    private static long lastSessionId = -1;

    /**
     * Not public, so code outside the package and subclasses gets the object through getInstance.
     */
    protected SessionLiveApi() {
    }

    /**
     * <p>
     * getInstance.
     * </p>
     *
     * @return a {@link SessionLiveApi} object.
     */
    public static SessionLiveApi getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (instance == null) {
            instance = new SessionLiveApi();
        }

        return instance;
    }

    private void saveJoinedTime(DataObject session) {
        // Only one record is kept: session 42 joined at 5000 ms is stored as "42:::5000", and a
        // later join to any session overwrites it.
        String sessionJoinedTime = session.getIdentifier() + ":::" + System.currentTimeMillis();

        Preferences.getInstance().putString("pref_session_live_joined_serial_time", sessionJoinedTime);
    }

    /**
     * Both helpers go through updateLeftSerials and differ only in the add flag.
     */
    private void addToLeftSerials(DataObject session) {
        updateLeftSerials(session, true);
    }

    private void removeFromLeftSerials(DataObject session) {
        updateLeftSerials(session, false);
    }

    /**
     * <p>
     * hasRecentlyJoined.
     * </p>
     *
     * @param session a {@link DataObject} object.
     * @return a boolean.
     */
    public boolean hasRecentlyJoined(DataObject session) {
        // Reads the single record written by saveJoinedTime. An empty or malformed value does not
        // split into exactly two parts, so the method returns false.
        String lastJoinedSessionPref = Preferences.getInstance().getString("pref_session_live_joined_serial_time", "");
        String[] sessionTimeArr = lastJoinedSessionPref.split(":::");
        if (sessionTimeArr.length != 2) {
            return false;
        }

        // Serial matches
        if (sessionTimeArr[0].equals(session.getIdentifier() + "")) {
            // The join frequency is in seconds and is scaled by 1000. With a 60-second setting, a
            // join at most 60000 ms old counts as recent, and because of >= a join exactly at the
            // limit still counts.
            long lastJoined = Long.parseLong(sessionTimeArr[1]);
            // Have we hit the timeout?
            return lastJoined >= System.currentTimeMillis() - (AppConfig2.sessionLiveApiJoinFrequency() * 1000L);
        }

        return false;
    }

    /**
     * <p>
     * isLeft.
     * </p>
     *
     * @param session a {@link DataObject} object.
     * @return a boolean.
     */
    public boolean isLeft(DataObject session) {
        String leftSerials = Preferences.getInstance().getString("pref_session_live_left_serials", "");

        // The stored value is a comma-joined list of session keys. The check is an exact match on
        // getSessionKey, so the same identifier under another table is not treated as left.
        return Arrays.asList(leftSerials.split(",")).contains(getSessionKey(session));
    }

    /**
     * <p>
     * joinSession.
     * </p>
     *
     * @param session a {@link DataObject} object.
     */
    public void joinSession(final DataObject session) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        final String sessionKey = getSessionKey(session);
        // The server receives the composite session key, not the bare identifier.
        params.put("session_id", sessionKey);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.radar_join);

        request.withPid();

        request.setParams(params);
        // Local state changes only when the request succeeds with a non-null body: the join time
        // is saved, the key is dropped from the left list and JoinSessionEvent is posted. A
        // failure changes nothing and reports nothing.
        request.setObjectCallback((success, apiRequest, response) -> {
            if (success && response != null) {
                saveJoinedTime(session);

                removeFromLeftSerials(session);
                EventBus.getBus().post(new JoinSessionEvent(sessionKey));
            }
        });
        request.execute();
    }

    /**
     * <p>
     * leaveSession.
     * </p>
     *
     * @param session a {@link DataObject} object.
     */
    public void leaveSession(final DataObject session) {
        Controller.getContext();

        HashMap<String, Object> params = new HashMap<String, Object>();
        final String sessionKey = getSessionKey(session);
        params.put("session_id", sessionKey);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.radar_leave);

        request.withPid();

        request.setParams(params);
        // Unlike joinSession, success alone is enough here and the response body is not checked.
        // The key is appended to the left list before LeaveSessionEvent is posted.
        request.setLegacyObjectCallback((success, response) -> {
            if (success) {
                addToLeftSerials(session);

                EventBus.getBus().post(new LeaveSessionEvent(sessionKey));
            }
        });
        request.execute();
    }

    /**
     * <p>
     * isAttendeeStreamEnabled.
     * </p>
     *
     * @param context a {@link Context} object.
     * @return a boolean.
     */
    public static boolean isAttendeeStreamEnabled(Context context) {
        // The context argument is not used; the result comes straight from the RestrictionChecker
        // query for attendee_stream.
        return RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_stream);
    }

    /**
     * Rewrites the whole comma-joined list. Splitting "" yields one empty element, so the first
     * add of key "x" stores ",x", and isLeft still finds "x". Adding does not check for
     * duplicates, so repeated leaves append the key again. List.remove drops only the first equal
     * entry and leaves the list unchanged when the key is absent.
     */
    private void updateLeftSerials(DataObject session, boolean add) {
        Preferences preferences = Preferences.getInstance();

        final String leftSessionsPref = preferences.getString("pref_session_live_left_serials", "");
        // load left serials from pref
        List<String> leftSerials = new ArrayList<>(Arrays.asList(leftSessionsPref.split(",")));
        final String sessionKey = getSessionKey(session);

        if (add) {
            leftSerials.add(sessionKey);
        } else {
            leftSerials.remove(sessionKey);
        }

        preferences.putString("pref_session_live_left_serials", TextUtils.join(",", leftSerials));
    }

    /**
     * A true result also stamps lastRefreshTime. With a 30000 ms interval, a call at T returns
     * true, a call at T+10000 returns false, and a call at T+31000 returns true again.
     */
    private boolean shouldRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > RefreshIntervals.getRefreshIntervalMillis()) {
            lastRefreshTime = now;
            return true;
        }
        return false;
    }

    /**
     * <p>
     * getUnreadCount.
     * </p>
     *
     * @param session a {@link DataObject} object.
     * @param type    a {@link SectionType} object.
     * @return a int.
     */
    public int getUnreadCount(DataObject session, SectionType type) {
        long currentSession = session.getIdentifier();

        // Counts are trusted only for the session asked about last time. On a switch the method
        // returns 0 now, and fresh counts arrive later through fetchSessionInfo's asynchronous
        // response.
        int value = lastSessionId == currentSession ? getCountFor(type) : 0;

        // Either this is the first time we've loaded this session info or enough time has passed
        // and we should refresh again
        if (lastSessionId != currentSession || shouldRefresh()) {
            // The || short-circuits, so on a session switch shouldRefresh is not called and
            // lastRefreshTime is not stamped. No callback is passed; the counts reach the fields
            // and SessionCountsChangedEvent instead.
            fetchSessionInfo(session, null);
        }
        // Recorded after the comparison so this call still sees the switch. As a static field it
        // is shared across every use of the class.
        lastSessionId = currentSession;

        return value;
    }

    /**
     * Only messages, polls and users have counts; any other SectionType throws a RuntimeException.
     * getUnreadCount reaches this only when the session matches lastSessionId.
     */
    private int getCountFor(SectionType sectionType) {
        switch (sectionType) {
            case messages:
                return messageCount;
            case polls:
                return pollCount;
            case users:
                return userCount;
            default:
                throw new RuntimeException("Should never get here");
        }
    }

    /**
     * <p>
     * fetchSessionInfo.
     * </p>
     *
     * @param session  a {@link DataObject} object.
     * @param callback a {@link SessionInfoCallback} object.
     */
    public void fetchSessionInfo(DataObject session, SessionInfoCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("session_id", getSessionKey(session));

        ApiRequest request = EbApiRequest.create(ApiEndpoint.session_info);
        request.setParams(params);
        // Sent as a GET, with session_id carried as a parameter.
        request.useGet();

        request.withPid();

        request.setLegacyObjectCallback((success, response) -> {
            if (success && response != null) {
                // Each missing field defaults to 0, so an empty object reads as all counts zero.
                int newUserCount = response.optInt("users", 0);
                int newMessageCount = response.optInt("messages", 0);
                int newPollCount = response.optInt("polls", 0);

                // Counts changed? Let everyone know
                if (newUserCount != userCount || newMessageCount != messageCount || newPollCount != pollCount) {
                    // Reached only when at least one count differs, so identical repeated
                    // responses post no SessionCountsChangedEvent.
                    userCount = newUserCount;
                    pollCount = newPollCount;
                    messageCount = newMessageCount;
                    EventBus.post(new SessionCountsChangedEvent());
                }

                // Passes the stored counts, which equal the new ones after any update above. The
                // callback may be null, as it is when getUnreadCount calls this method.
                if (callback != null) {
                    callback.onSuccess(userCount, messageCount, pollCount);
                }
            } else {
                // A failed request or a null body leaves the counts unchanged.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        request.execute();

    }

    /**
     * <p>
     * fetchRadarDetails.
     * </p>
     *
     * @param sessionKey a {@link String} object.
     * @param callback   a {@link RadarDetailsCallback} object.
     */
    public void fetchRadarDetails(String sessionKey, RadarDetailsCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("session_id", sessionKey);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.radar_details);

        request.useGet();

        request.withPid();

        request.setParams(params);
        // The callback must not be null: radarDetailsCallback calls onSuccess or onFailure on it
        // without a check.
        request.setLegacyArrayCallback(radarDetailsCallback(Controller.getContext(), callback));
        request.execute();
    }

    private ApiRequest.LegacyArrayCallback radarDetailsCallback(final Context context,
                                                                final RadarDetailsCallback callback) {
        return (success, response) -> {
            // A null array counts as failure even when the request itself succeeded.
            if (success && response != null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure();
            }
        };
    }

    /**
     * <p>
     * syncStreamMessages.
     * </p>
     *
     * @param context    a {@link Context} object.
     * @param sessionKey a {@link String} object.
     */
    public void syncStreamMessages(final Context context, final String sessionKey) {
        // Starts from the messages queued locally for this stream key. Each row's id is kept, so
        // only these rows are marked synchronised after the server answers.
        Cursor messageCursor = LiveStreamMessages.getUnsynchronisedMessages(context, sessionKey);

        // IDs of messages for marking as synchronised afterwards
        final List<Integer> updateIds = new ArrayList<>(messageCursor.getCount());
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        ApiRequest request = EbApiRequest.create(ApiEndpoint.stream_sync);

        JSONArray streamMessages = new JSONArray();
        if (messageCursor.getCount() > 0) {
            try {
                int index = 0;
                while (messageCursor.moveToNext()) {
                    // Columns 0 to 4 are read by position (id, uuid, type, content, timestamp),
                    // while orig_uuid and anonymous are looked up by name. The cursor's query must
                    // keep those first five columns in this order.
                    int id = messageCursor.getInt(0);
                    String uuid = messageCursor.getString(1);
                    String streamType = messageCursor.getString(2);
                    String content = messageCursor.getString(3);
                    String timestamp = messageCursor.getString(4);
                    String parentUuid = messageCursor.getString(
                            messageCursor.getColumnIndex("orig_uuid"));

                    boolean anonymous = messageCursor.getInt(
                            messageCursor.getColumnIndex("anonymous")) == 1;

                    updateIds.add(id);

                    JSONObject message = new JSONObject();
                    message.put("uuid", uuid);
                    message.put("stream_type", streamType);
                    message.put("message", content);
                    // The stored timestamp is parsed and reformatted through DateUtils2 before it
                    // is sent.
                    message.put("timestamp", DateUtils2.formatTimestamp(DateUtils2.parseTimestamp(timestamp)));
                    message.put("parent_uuid", parentUuid);
                    // anonymous should be 1 or 0
                    message.put("anonymous", anonymous ? 1 : 0);

                    // The index counts up from 0, so the array keeps cursor order.
                    streamMessages.put(index++, message);
                }
            } catch (JSONException e) {
                Logger.log("SessionLiveApi", "Error when building the stream messages JSON payload", e);
                return;
            }
        } else {
            // If we don't have any new messages to send, then make a GET request
            request.useGet();
        }
        // Closed before the request runs, since the callback needs only updateIds.
        messageCursor.close();

        // "messages" is always sent, as "[]" when nothing is queued. stream_id carries the same
        // key that selected the local rows.
        paramsMap.put("messages", streamMessages.toString());
        paramsMap.put("stream_id", sessionKey);

        // Cache key for the sync version of this stream
        request.setVersionCacheKey("PREF_STREAM_MESSAGES_SYNC_VERSION" + sessionKey);

        request.setParams(paramsMap);
        // Inserts each returned message, then marks the sent rows. StreamSyncCompletedEvent is
        // posted on every path through this callback, including failures and caught parse errors.
        request.setLegacyObjectCallback((success, response) -> {
            if (success) {
                try {
                    // 1. Insert new messages
                    JSONArray newMessages = response.getJSONArray("messages");
                    if (newMessages.length() > 0) {
                        for (int i = 0; i < newMessages.length(); i++) {
                            JSONObject message = newMessages.getJSONObject(i);

                            // getString and getInt throw on missing fields. One incomplete message
                            // therefore ends the loop and skips markSynchronised, leaving the sent
                            // rows queued for the next sync while earlier inserts stay.
                            String uuid = message.getString("uuid");
                            int senderId = message.getInt("sender_id");
                            LiveStreamMessages.MessageType streamType =
                                    LiveStreamMessages.MessageType.fromShortName(message.getString("stream_type"));
                            String content = message.getString("message");
                            String timestamp = message.getString("timestamp");
                            String parentUuid = message.optString("parent_uuid", null);

                            // The status text is upper-cased with Locale.US before valueOf, so a
                            // lower-case status maps to the upper-case constant name. An
                            // unrecognised value makes valueOf throw IllegalArgumentException,
                            // which is not a JSONException.
                            LiveStreamMessages.ModerationStatus awsStatus =
                                    LiveStreamMessages.ModerationStatus.valueOf(message.getString("status").toUpperCase(Locale.US));
                            int awsVisibility = message.getInt("visible");

                            // The anonymous field is optional, and only the value 1 counts as
                            // true.
                            final boolean anonymous = message.optInt("anonymous", 0) == 1;

                            LiveStreamMessages.insertSynchronisedMessage(
                                    context,
                                    uuid,
                                    senderId,
                                    sessionKey,
                                    content,
                                    streamType,
                                    timestamp,
                                    awsStatus,
                                    awsVisibility,
                                    parentUuid,
                                    anonymous);
                        }

                        // Posted only when at least one message came back, once for the whole
                        // batch.
                        EventBus.getBus().post(new StreamMessagesSyncedEvent(sessionKey));
                    }

                    // 2. Mark as synchronised ID's we just updated
                    if (!updateIds.isEmpty()) {
                        // Runs after the inserts, so sent rows are marked only when the whole
                        // response was read without a JSONException.
                        LiveStreamMessages.markSynchronised(context, updateIds);
                    }

                } catch (JSONException e) {
                    Logger.log("SessionLiveApi", "Error when reading the stream messages sync response", e);
                }
            }
            EventBus.getBus().post(new StreamSyncCompletedEvent(sessionKey));
        });

        request.execute();
    }

    /**
     * <p>
     * syncPolls.
     * </p>
     *
     * @param context        a {@link Context} object.
     * @param sessionKey     a {@link String} object.
     * @param pollsCallback_ a {@link BooleanListener} object.
     */
    public void syncPolls(final Context context, final String sessionKey, final BooleanListener pollsCallback_) {
        // Follows the syncStreamMessages pattern for poll answers: queued local answers are sent,
        // and their poll ids are remembered for marking afterwards.
        final Cursor pollCursor = LivePolls.getUnsynchronisedPolls(context, sessionKey);
        // IDs of polls for marking as synchronised afterwards
        final List<Integer> updatePollIds = new ArrayList<>(pollCursor.getCount());
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        ApiRequest request = EbApiRequest.create(ApiEndpoint.poll_sync);

        JSONArray pollAnswers = new JSONArray();
        if (pollCursor.getCount() > 0) {
            try {
                int index = 0;
                while (pollCursor.moveToNext()) {
                    // "pollId", "answers"
                    int pollId = pollCursor.getInt(0);
                    // Column 1 holds the answers as JSON text. Text that is not a JSON array
                    // throws JSONException, which closes the cursor and returns without sending a
                    // request or calling pollsCallback_.
                    JSONArray answers = new JSONArray(pollCursor.getString(1));

                    updatePollIds.add(pollId);

                    JSONObject answer = new JSONObject();
                    answer.put("poll_id", pollId);
                    answer.put("answers", answers);

                    pollAnswers.put(index++, answer);
                }
            } catch (JSONException e) {
                Logger.log("SessionLiveApi", "Error when building the pollAnswers JSON payload", e);
                pollCursor.close();
                return;
            }
        } else {
            // If we don't have any new answers to send, then make a GET request
            request.useGet();
        }
        pollCursor.close();

        // "answers" is always sent, as "[]" when nothing is queued, together with session_id.
        paramsMap.put("answers", pollAnswers.toString());
        paramsMap.put("session_id", sessionKey);

        // Cache key for the polls sync version of this session
        request.setVersionCacheKey("PREF_POLLS_SYNC_VERSION" + sessionKey);

        request.setParams(paramsMap);
        // shouldPostEvent records whether any polls, answers or marked ids were handled, so at
        // most one PollsSyncedEvent is posted per response.
        request.setLegacyObjectCallback((success, response) -> {
            if (success) {
                try {
                    boolean shouldPostEvent = false;
                    // 1. Update polls
                    JSONArray newPolls = response.getJSONArray("polls");
                    if (newPolls.length() > 0) {
                        for (int i = 0; i < newPolls.length(); i++) {
                            JSONObject poll = newPolls.getJSONObject(i);

                            // optInt yields 0 for a missing id, and the value is boxed for
                            // savePoll.
                            Integer pollId = poll.optInt("id");
                            String question = poll.optString("question");
                            // The optional enum fields, type here and layout below, are
                            // upper-cased with Locale.US and become null when absent.
                            LivePolls.PollType type = poll.has("type") ?
                                    LivePolls.PollType.valueOf(poll.getString("type").toUpperCase(Locale.US)) : null;

                            String options = poll.optString("options", null);
                            String added = poll.optString("added", null);
                            String results = poll.optString("results", null);
                            // -1 stands for a missing num_users, since 0 is a real count.
                            int numUsers = poll.optInt("num_users", -1);
                            String closed = poll.optString("closed", null);
                            String open = poll.optString("open", null);

                            // Tri-state: null when absent, true only when the value reads as the
                            // string "1", and false for anything else, including "0".
                            Boolean active = poll.has("active") ?
                                    (poll.getString("active").equals("1")) : null;

                            // Null when the field is absent or JSON null. Otherwise its string
                            // form is parsed, so a non-numeric value throws NumberFormatException.
                            Integer group = poll.has("group") && !poll.isNull("group") ?
                                    (Integer.parseInt(poll.getString("group"))) : null;

                            LivePolls.PollLayout layout = poll.has("layout") ?
                                    LivePolls.PollLayout.valueOf(poll.getString("layout").toUpperCase(Locale.US)) : null;

                            String pvalue = poll.optString("pvalue", null);

                            LivePolls.savePoll(
                                    context,
                                    sessionKey,
                                    pollId,
                                    question,
                                    type,
                                    options,
                                    added,
                                    results,
                                    numUsers,
                                    open,
                                    closed,
                                    active,
                                    group,
                                    layout,
                                    pvalue);

                        }

                        shouldPostEvent = true;
                    }

                    // 2. Update answers
                    JSONArray newAnswers = response.getJSONArray("answers");
                    if (newAnswers.length() > 0) {
                        for (int i = 0; i < newAnswers.length(); i++) {
                            JSONObject answer = newAnswers.getJSONObject(i);
                            // getInt and getJSONArray are strict, so an entry missing poll_id or
                            // answers ends the loop and also skips the marking step below.
                            LivePolls.saveAnswers(context, sessionKey, answer.getInt("poll_id"), answer.getJSONArray("answers"), true);
                        }

                        shouldPostEvent = true;
                    }

                    // 3. Mark as synchronised ID's we just updated
                    if (!updatePollIds.isEmpty()) {
                        // Marking counts as a change on its own, so sending answers posts
                        // PollsSyncedEvent even when the server returned no polls or answers.
                        LivePolls.markSynchronised(context, sessionKey, updatePollIds);

                        shouldPostEvent = true;
                    }

                    if (shouldPostEvent) {
                        // Let everyone know polls data has been updated
                        EventBus.getBus().post(new PollsSyncedEvent(sessionKey));
                    }
                } catch (JSONException e) {
                    Logger.log("SessionLiveApi", "Error when reading the polls sync response", e);
                }
            }

            if (pollsCallback_ != null) {
                // Receives the raw request success flag, even when reading the response threw and
                // nothing was saved.
                pollsCallback_.onResult(success);
            }
        });
        request.execute();
    }

    /**
     * <p>
     * fetchSessionsWithPolls.
     * </p>
     *
     * @param status   a {@link String} object.
     * @param listener a {@link ResultListener} object.
     */
    public void fetchSessionsWithPolls(String status, final ResultListener<ArrayList<String>> listener) {
        // Capacity 1 fits the single status parameter.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("status", status);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.sessions_with_polls);
        request.useGet();

        request.setParams(params);

        request.setLegacyArrayCallback((success, response) -> {
            if (success && response != null) {
                try {
                    // Collects each entry's guid in server order. One entry without a guid fails
                    // the whole call with (false, null) rather than returning a partial list.
                    final ArrayList<String> sessionGuids = new ArrayList<>(response.length());
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject session = response.getJSONObject(i);
                        sessionGuids.add(session.getString("guid"));
                    }

                    listener.onResult(true, sessionGuids);
                } catch (JSONException e) {
                    listener.onResult(false, null);
                }
            } else {
                // A failed request and a null array are both reported as (false, null).
                listener.onResult(false, null);
            }
        });
        request.execute();
    }

    /**
     * <p>
     * getSessionKey.
     * </p>
     *
     * @param session a {@link DataObject} object.
     * @return a {@link String} object.
     */
    public static String getSessionKey(DataObject session) {
        // Objects of type "attendee" or "a" both use the fixed prefix, so identifier 7 gives
        // "attendee:::7". Any other object uses its table, so table tbl gives "tbl:::7".
        if (session.isType("attendee") || session.isType("a")) {
            return "attendee:::" + session.getIdentifier();
        }
        return session.getTable() + ":::" + session.getIdentifier();
    }

    /**
     * <p>
     * parseSessionKey.
     * </p>
     *
     * @param key a {@link String} object.
     * @return a {@link DataObject} object.
     */
    public static DataObject parseSessionKey(String key) {
        // Splits a key built as in getSessionKey: the first part is passed as the type to
        // DataObject.createByType, and the second is parsed as a long. A key without ":::" throws
        // ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException.
        String parts[] = key.split(":::");
        return DataObject.createByType(parts[0], Long.parseLong(parts[1]));
    }

    /**
     * <p>Interface RadarDetailsCallback interface.</p>
     *
     */
    public interface RadarDetailsCallback {
        /**
         * <p>onSuccess.</p>
         *
         * @param response a {@link JSONArray} object.
         */
        void onSuccess(JSONArray response);

        /**
         * <p>onFailure.</p>
         */
        void onFailure();
    }

    /**
     * <p>Interface SessionInfoCallback interface.</p>
     *
     */
    public interface SessionInfoCallback {
        /**
         * <p>onSuccess.</p>
         *
         * @param userCount a int.
         * @param msgCount  a int.
         * @param pollCount a int.
         */
        void onSuccess(int userCount, int msgCount, int pollCount);

        /**
         * <p>onFailure.</p>
         */
        void onFailure();
    }

    /**
     * <p>Event JoinSessionEvent class.</p>
     *
     */
    public static class JoinSessionEvent {
        /**
         * <p>Constructor for JoinSessionEvent.</p>
         *
         * @param id a {@link String} object.
         */
        public JoinSessionEvent(String id) {
            sessionId = id;
        }

        /**
         * Holds the composite key, such as "attendee:::7". It is posted after the join time is
         * saved and the key removed from the left list, so hasRecentlyJoined and isLeft already
         * reflect the join.
         */
        public String sessionId;
    }

    /**
     * <p>Event LeaveSessionEvent class.</p>
     *
     */
    public static class LeaveSessionEvent {
        /**
         * <p>Constructor for LeaveSessionEvent.</p>
         *
         * @param id a {@link String} object.
         */
        public LeaveSessionEvent(String id) {
            sessionId = id;
        }

        /**
         * Posted after the key is appended to the left list, so isLeft already returns true for
         * listeners.
         */
        public String sessionId;
    }

    /**
     * <p>Event StreamMessagesSyncedEvent class.</p>
     *
     */
    public static class StreamMessagesSyncedEvent {
        /**
         * <p>Constructor for StreamMessagesSyncedEvent.</p>
         *
         * @param id a {@link String} object.
         */
        public StreamMessagesSyncedEvent(String id) {
            sessionId = id;
        }

        /**
         * Posted only when a sync response contained at least one message.
         */
        public String sessionId;
    }

    /**
     * <p>Event StreamSyncCompletedEvent class.</p>
     *
     */
    public static class StreamSyncCompletedEvent {
        /**
         * <p>Constructor for StreamSyncCompletedEvent.</p>
         *
         * @param id a {@link String} object.
         */
        public StreamSyncCompletedEvent(String id) {
            sessionId = id;
        }

        /**
         * Posted at the end of every stream sync callback, whether it succeeded or not.
         */
        public String sessionId;
    }

    /**
     * <p>Event PollsSyncedEvent class.</p>
     *
     */
    public static class PollsSyncedEvent {
        /**
         * <p>Constructor for PollsSyncedEvent.</p>
         *
         * @param id a {@link String} object.
         */
        public PollsSyncedEvent(String id) {
            sessionId = id;
        }

        /**
         * Posted at most once per poll sync response, after polls, answers and marking are all
         * handled.
         */
        public String sessionId;
    }
}
