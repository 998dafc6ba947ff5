/*
 * Uploads locally pending feedback answers to the feedback sync endpoint and leaves the reply to
 * FeedbackSyncCallback and FeedbackSyncTask. sync turns each FeedbackRecords.queryPending row into
 * a JSON entry under "feedback" and keeps a FeedbackKey for every entry built. It then marks
 * itself running and executes the request. FeedbackSyncTask later removes those keys, saves the
 * server's records and clears running; the listener set here and the per-call callback both get
 * the final result.
 */
package com.selbero.azimov.services;

import android.database.Cursor;
import android.text.TextUtils;

import app.strings.AppConfig2;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.AnswerHolder;
import com.selbero.azimov.model.userdata.FeedbackRecords;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSync {

    protected static FeedbackSync instance;

    protected String payloadVersion;

    protected long lastSyncTime;

    protected List<AnswerHolder> items;

    /**
     * Set to true just before the request executes, and back to false by
     * FeedbackSyncTask.onPostExecute through setRunning.
     */
    protected boolean running;

    /**
     * Read directly by FeedbackSyncTask, which reports to it in addition to each sync call's own
     * callback.
     */
    protected BooleanListener listener;

    protected FeedbackSync() {
    }

    public static FeedbackSync getInstance() {
        if (instance == null) {
            instance = new FeedbackSync();
        }

        return instance;
    }

    /**
     * With the endpoint disabled, the callback gets true at once, no request is made, and running
     * is left unchanged.
     */
    public void sync(final BooleanListener callback) {
        if (!isFeedbackSyncEnabled()) {
            if (callback != null) {
                callback.onResult(true);
            }

            return;
        }

        JSONObject container = new JSONObject();
        JSONArray array = new JSONArray();
        List<FeedbackRecords.FeedbackKey> list = new ArrayList<>();

        Cursor cursor = FeedbackRecords.queryPending();
        boolean hasData = false;

        try {
            while (cursor.moveToNext()) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    // event identifier
                    String eventKey = "event_Serial";
                    // Every column is located by name rather than position, so the pending query
                    // may return columns in any order.
                    int idx_EventKey = cursor.getColumnIndex(eventKey);
                    String objectId = cursor.getString(idx_EventKey);
                    jsonObject.put("object_id", objectId);

                    // type
                    String idx_Type = "type";
                    int typeKey = cursor.getColumnIndex(idx_Type);
                    String type = cursor.getString(typeKey);
                    jsonObject.put("type", type);

                    // question
                    String questionKey = "question_serial";
                    int idx_QuestionKey = cursor.getColumnIndex(questionKey);
                    long questionId = cursor.getLong(idx_QuestionKey);

                    // question set
                    String idx_QuestionSetKey = "set_id";
                    int idx_QuestionSet = cursor.getColumnIndex(idx_QuestionSetKey);
                    long questionSetId = cursor.getLong(idx_QuestionSet);

                    // Set and question ids are read as longs but sent as strings; FeedbackSyncTask
                    // reads them back from the reply with getLong.
                    jsonObject.put("question_set_id", String.valueOf(questionSetId));
                    jsonObject.put("question_id", String.valueOf(questionId));

                    // timestamp
                    String timestampKey = "timestamp";
                    int idx_timestamp = cursor.getColumnIndex(timestampKey);
                    String timestamp = cursor.getString(idx_timestamp);
                    // A blank or "0" timestamp is replaced by the current time. Any other value is
                    // parsed and rewritten as an ISO string, so every entry goes out in one
                    // format.
                    timestamp = !TextUtils.isEmpty(timestamp) && !TextUtils.equals(timestamp, "0") ?
                            DateUtils2.Parser.parse(timestamp).toIsoString() :
                            DateUtils2.Parser.now().toIsoString();
                    jsonObject.put("timestamp", timestamp);

                    // values
                    String answerKey = "ANSWER";
                    int idx_Answer = cursor.getColumnIndex(answerKey);
                    String answer = cursor.getString(idx_Answer);

                    // ANSWER holds JSON array text, and an empty answer sends []. Text that is not
                    // an array throws JSONException, which the inner catch handles, dropping only
                    // this row.
                    if (TextUtils.isEmpty(answer)) {
                        jsonObject.put("values", new JSONArray());
                    } else {
                        jsonObject.put("values", new JSONArray(answer));
                    }

                    array.put(jsonObject);

                    // The key is added only after its entry is in the array, so the key list
                    // matches exactly the entries sent. A row that failed to parse is in neither.
                    list.add(new FeedbackRecords.FeedbackKey(
                            objectId,
                            type,
                            questionSetId,
                            questionId
                    ));
                } catch (JSONException e) {
                    Logger.error(this, "JSON invalid", e);
                }

                // Set for any row read, even one that failed to parse, so a cursor holding only
                // bad rows still sends a POST with an empty "feedback" array.
                hasData = true;
            }

            container.put("feedback", array);
        } catch (JSONException e) {
            Logger.error(this, "JSON invalid", e);
        } finally {
            cursor.close();
        }

        FeedbackSyncCallback feedbackSyncCallback = new FeedbackSyncCallback(this, list, callback);

        ApiRequest request = EbApiRequest.create(ApiEndpoint.feedback_sync);
        // With no pending rows the request is switched to GET, and the container with its empty
        // "feedback" array is still set as the body.
        if (!hasData) {
            request.useGet();
        }
        request.setJsonBody(container);
        request.setLegacyObjectCallback(feedbackSyncCallback);
        request.setVersionCacheKey("FeedbackSyncApi_sync_version");
        // Set before execute so isRunning reports true for the whole round trip until
        // FeedbackSyncTask finishes.
        running = true;
        request.execute();
    }

    /**
     * ok is the final outcome, hadMarker means a saved record had question id -1, and changed
     * means the reply's records were saved.
     */
    static class FeedbackSyncResult {

        boolean ok;

        boolean hadMarker;

        boolean changed;
    }

    public void submitAllPending() {
        submitUnsentAnswers();
    }

    /**
     * For each configured event id, the agenda entry is marked injected when the id is non-null,
     * at least 1, and has no feedback record of type "e". Example: [5, null, 0] checks only 5.
     * FeedbackSyncTask reaches this through submitAllPending after saving server records.
     */
    public void submitUnsentAnswers() {
        List<Long> serials = AppConfig2.eventFeedbackInjectedFavorites();
        for (int i = 0; i < serials.size(); i++) {
            Long eventId = serials.get(i);
            if (eventId != null &&
                    eventId >= 1 &&
                    !FeedbackRecords.exists(eventId, "e")) {
                AgendaStore.setInjected(eventId, true);
            }
        }

    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The listener told the result when a sync ends; null for none
     */
    public void setListener(BooleanListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a failed sync goes unreported to the user: only a cancelled one
     */
    public boolean suppressesSyncErrors() {
        return isCancelled();
    }

    public boolean isFeatureReady() {
        // The endpoint's enabled state is passed to the configuration, which gives the final
        // answer.
        return AppConfig2.feedbackEnableAutoSync(isFeedbackSyncEnabled());
    }

    public boolean isFeedbackSyncEnabled() {
        return ApiEndpoint.feedback_sync.isEnabled();
    }

    public void setItems(List<AnswerHolder> items) {
        this.items = items;
    }

    public void setPayloadVersion(String payloadVersion) {
        this.payloadVersion = payloadVersion;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public static class FeedbackSyncMarker {

    }


    public boolean canSync() {
        return true;
    }

    public boolean canRetry() {
        return false;
    }

    /**
     * Always false here, so suppressesSyncErrors is false unless a subclass overrides this.
     */
    public boolean isCancelled() {
        return false;
    }
}
