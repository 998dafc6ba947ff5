/*
 * Processes a feedback sync reply off the main thread and reports the result on it. When the
 * request succeeded with a payload, doInBackground deletes the pending records that were sent. It
 * then saves each record of the reply's "feedback" array in one database transaction and re-marks
 * injected favorites. onPostExecute posts bus events for what changed, clears the sync's running
 * flag, and tells the sync's listener and the request's callback.
 */
package com.selbero.azimov.services;

import android.os.AsyncTask;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.DatabaseModel;
import com.selbero.azimov.model.userdata.FeedbackRecords;
import com.selbero.azimov.model.userdata.RequiredFeedback;
import com.selbero.azimov.util.ItemLookup;
import com.selbero.azimov.util.Logger;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSyncTask extends AsyncTask<Boolean, Void, FeedbackSync.FeedbackSyncResult> {
  final FeedbackSyncCallback owner;
  final JSONObject payload;

  FeedbackSyncTask(FeedbackSyncCallback owner, JSONObject payload) {
    this.owner = owner;
    this.payload = payload;
  }

  @Override
  protected FeedbackSync.FeedbackSyncResult doInBackground(Boolean... params) {
    // A null parameter counts as failure.
    boolean success = params[0] != null ? params[0] : false;
    boolean ok = false;

    FeedbackSync.FeedbackSyncResult result = new FeedbackSync.FeedbackSyncResult();

    if (success && payload != null) {
      // Dump all the pending answers we were keeping that were just synced now
      for (FeedbackRecords.FeedbackKey key : (List<FeedbackRecords.FeedbackKey>) owner.list) {
        FeedbackRecords.remove(key);
      }

      JSONArray array = payload.optJSONArray("feedback");
      if (array != null) {

        // Process the payload and save the feedback records
        SQLiteDatabase db = DatabaseModel.getDatabase2();
        db.beginTransaction();
        try {
          for (int i = 0; i < array.length(); i++) {
            try {
              JSONObject record = array.getJSONObject(i);
              String objectId = record.getString("object_id");
              long questionId = record.getLong("question_id");
              long setId = record.getLong("question_set_id");
              String timestamp = record.getString("timestamp");
              String type = ItemLookup.normalizeType(record.getString("type"));
              JSONArray values;
              // "values" may arrive as an array or as a string holding an array; the fallback
              // parses the string.
              try {
                values = record.getJSONArray("values");
              } catch (JSONException e) {
                values = new JSONArray(record.getString("values"));
              }

              FeedbackRecords.save(
                  objectId,
                  type,
                  questionId,
                  setId,
                  values,
                  timestamp,
                  true
              );

              // keep track of any question id that was -1
              if (questionId == -1) {
                result.hadMarker = true;
              }
            } catch (JSONException e) {
              // A bad record makes the result not ok but rolls nothing back: the other records are
              // still saved and the transaction still commits.
              success = false;
              Logger.error("FeedbackSyncApi", "sync", e);
            }
          }

          owner.feedbackOwner.submitAllPending();

          // flag the result so that onPostExecute posts a SavedEvent
          result.changed = true;
          // Only reached when no other exception escapes the loop. Without it, endTransaction
          // rolls every save back.
          db.setTransactionSuccessful();
        } finally {
          db.endTransaction();
        }
      }

      // ok stays false when the request failed or the payload was null, and in that case no record
      // is removed or saved.
      ok = success;
    }

    result.ok = ok;

    return result;
  }

  @Override
  protected void onPostExecute(FeedbackSync.FeedbackSyncResult result) {
    if (result.changed) {
      EventBus.getBus().post(new FeedbackRecords.SavedEvent());
      EventBus.getBus().post(new RequiredFeedback.ChangedEvent());
    }

    if (result.hadMarker) {
      EventBus.getBus().post(new FeedbackRecords.ClearedEvent());
    }

    // Cleared before anyone is notified, so listeners already see isRunning as false.
    owner.feedbackOwner.setRunning(false);
    if (owner.feedbackOwner.listener != null) {
      owner.feedbackOwner.listener.onResult(result.ok);
    }

    if (owner.callback != null) {
      owner.callback.onResult(result.ok);
    }
  }
}
