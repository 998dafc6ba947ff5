/*
 * Two-way note sync with the note_sync endpoint. requestSync queues a NotesSyncTask on the IO
 * executor, but only when the endpoint is enabled. The protected helpers build the pieces of a
 * sync: createJsonPayload reads every stored note into a JSON object keyed by list name and
 * records their ids; createApiRequest wraps that payload as a GET or a JSON-body request; and
 * createCallback wraps the ids in an AsyncDispatcher. ApplyResponseTask writes a reply's notes
 * into the note database in the background, marks the recorded ids synced, and posts a
 * NotesChangedEvent on the main thread when any note was saved.
 */
package com.selbero.azimov.services;

import android.database.Cursor;
import android.os.AsyncTask;

import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.userdata.DatabaseModel;
import com.selbero.azimov.model.userdata.NoteDatabase;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The note sync api integration
 */
public class NoteSyncApi {

    /**
     * Check if the sync enabled using api endpoint
     * 
     * @return the sync enabled status, true for enabled,
     *         else false
     */
    public boolean isSyncEnabled() {
        // Asked on every call rather than stored, so requestSync follows the endpoint's current
        // state.
        return ApiEndpoint.note_sync.isEnabled();
    }

    /**
     * Starts the note sync over: forgets the synced version, so the next sync exchanges every
     * note, and requests a sync.
     */
    public void reset() {
        // Only the stored version preference is removed; the notes themselves stay in the
        // database.
        Preferences.getInstance().remove("PREF_NOTES_SYNC_VERSION");
        // If sync is disabled, this request does nothing, so the reset only clears the preference.
        requestSync();
    }

    /**
     * Request a note sync
     */
    public void requestSync() {
        // enabled ?
        if (!isSyncEnabled()) {
            return;
        }

        // execute
        TaskExecutor
                .getIo()
                .execute(
                         new NotesSyncTask(this)
                        );
    }

    /**
     * Translate a type to a list name
     * 
     * @param type the type
     * @return the list name
     */
    private String typeToListName(
                                  String type
                                 ) {
        // Maps a stored note type to the reply's list name, and the switch in
        // ApplyResponseTask.doInBackground maps the same four pairs back. For example, "venue"
        // becomes "venue_list"; any other type gives null.
        switch (type) {
            case "event":
                return "schedule_list";

            case "event_type":
                return "index_list";

            case "venue":
                return "venue_list";

            case "attendee":
                return "attendee_list";

            default:
                return null;
        }
    }

    /**
     * Create the api request
     * 
     * @param notes the notes payload
     * @return the api request
     */
    protected ApiRequest createApiRequest(
                                          JSONObject notes
                                         ) {
        // build the api request
        ApiRequest request = EbApiRequest.create(ApiEndpoint.note_sync);

        // post data
        if (notes.length() == 0) {
            // With no local notes, nothing is posted. The request becomes a GET whose only
            // parameter is "notes", set to an empty JSON object.
            Map<String, Object> params =
                    new HashMap<String, Object>();
            params.put(
                       "notes",
                       new JSONObject()
                      );
            request.setParams(params);
            request.useGet();
        }
        else {
            // json body
            JSONObject requestEntity = new JSONObject();

            // put all the data from sync data
            try {
                // Otherwise the grouped notes are wrapped one level down: {"venue_list":[...]} is
                // sent as {"notes":{"venue_list":[...]}}, the same shape ApplyResponseTask reads
                // back from a reply.
                requestEntity.put(
                                  "notes",
                                  notes
                                 );
            }
            catch (JSONException e) {
                // If the put fails, the request is still returned, with a body that lacks "notes".
                Logger.error(
                         "NoteSyncApi",
                         "createApiRequest: " +
                                 e.getMessage()
                        );
            }

            request
                    .setJsonBody(requestEntity);
        }

        return request;
    }

    /**
     * Create the json payload
     * 
     * @param outSyncedNoteIds the output synced note ids
     * @return the json payload
     */
    protected JSONObject createJsonPayload(
                                           List<Integer> outSyncedNoteIds
                                          ) {
        // data
        JSONObject data = new JSONObject();

        // read all notes and construct the output data
        Cursor cursor =
                NoteDatabase.queryNotes();
        // Columns are read by position as id, type, object id, note text, timestamp and active
        // flag, so the query's column order must stay the same.
        try {
            // iterate over the cursor to grab the notes
            while (cursor.moveToNext()) {
                // get the values
                int id = cursor.getInt(0);
                String type =
                        cursor.getString(1);
                int objectId =
                        cursor.getInt(2);
                String description =
                        cursor.getString(3);
                String timestamp =
                        cursor.getString(4);
                // The row's id is added to outSyncedNoteIds before its JSON is built, so the
                // caller's list holds every row read, including one whose entry then fails.
                int active = cursor.getInt(5);

                // mark it as synced
                outSyncedNoteIds.add(id);

                // grab the list name
                String listName =
                        typeToListName(type);

                // create the list if needed
                if (!data.has(listName)) {
                    // Each list's array is created with its first note, so the payload has keys
                    // only for the types present. For example, two event notes and one venue note
                    // give {"schedule_list":[n1,n2],"venue_list":[n3]}.
                    data.put(
                             listName,
                             new JSONArray()
                            );
                }

                // grab the array
                JSONArray array =
                        data
                                .getJSONArray(listName);

                // jsonobject for the note
                JSONObject note =
                        new JSONObject();
                note.put(
                         "object_id",
                         objectId
                        );
                note.put(
                         "note",
                         description
                        );
                // The stored timestamp is parsed in the app format and rewritten in the sync
                // format. Timestamps that come back in a reply are saved as received by
                // ApplyResponseTask.
                note.put(
                         "timestamp",
                         DateUtils2.formatForSync(
                                 DateUtils2
                                         .parseTimestamp(
                                                 timestamp
                                                        )
                                                 )
                        );
                note.put(
                         "active",
                         active
                        );

                // put it in the array
                array.put(note);
            }
        }
        catch (JSONException e) {
            // A JSON error stops reading at that row. The notes gathered so far are still
            // returned, and the finally closes the cursor.
            Logger.error(
                     "NoteSyncApi",
                     "createJsonPayload: " +
                             e.getMessage()
                    );
        }
        finally {
            // close
            CursorUtils2.closeQuietly(cursor);
        }

        // done
        return data;
    }

    /**
     * Create the callback instance
     * 
     * @param syncedNoteIds the synced note ids
     * @return the callback instance
     */
    protected ApiRequest.ObjectCallback createCallback(
                                      List<Integer> syncedNoteIds
                                     ) {
        // Passes the list itself rather than a copy, so the dispatcher sees any later additions to
        // it.
        return new AsyncDispatcher(this,syncedNoteIds);
    }


    /**
     * The result of the apply process
     */
    protected static class ApplyResult {
        /**
         * The result of the apply process
         */
        Boolean success;

        /**
         * The changed state, used for
         * dispatching notification of changes
         */
        boolean changed;
    }

    /**
     * The task to apply the response
     */
    protected static class ApplyResponseTask extends
                                            AsyncTask<Boolean, Void, ApplyResult> {

        /**
         * The full reply, with the notes under its "notes" key. Null skips all writing and all
         * marking.
         */
        private final JSONObject notes;
        /**
         * Ids of local notes to mark synced. They are marked only when the request succeeded and a
         * reply object is present.
         */
        private final List<Integer> listIds;


        protected ApplyResponseTask(
                                     JSONObject notes,
                                     List<Integer> listIds
                                    ) {
            this.notes = notes;
            this.listIds= listIds;
        }

        /**
         * Reads the success flag from the first parameter. With false, nothing is read or written,
         * and the result reports no change.
         */
        @Override
        protected ApplyResult doInBackground(
                                              Boolean... params
                                             ) {
            // grab the success
            boolean success = params[0];

            // construct the result
            ApplyResult result =
                    new ApplyResult();

            // any change ?
            // for dispatching a notification
            if (success) {
                if (notes != null) {
                    // read all the json data
                    // and write all notes
                    // grab all the arrays
                    JSONObject notesPayload =
                            notes
                                    .optJSONObject("notes");
                    // A reply without a "notes" object writes nothing but still marks listIds
                    // synced.
                    if (notesPayload != null) {
                        // the keys
                        Iterator<String> keys =
                                notesPayload
                                        .keys();

                        // database
                        SQLiteDatabase database =
                                DatabaseModel.getDatabase2();
                        // Each list name gets its own transaction, so a list that has committed
                        // stays saved even if a later list fails.
                        while (keys.hasNext()) {
                            String listName =
                                    keys.next();

                            // grab the array
                            JSONArray array =
                                    notesPayload
                                            .optJSONArray(listName);

                            // empty
                            if (array == null || array.length() == 0) {
                                continue;
                            }

                            // transaction
                            database
                                    .beginTransaction();
                            try {
                                for (int i = 0; i < array.length(); i++) {
                                    // A bad element is logged and skipped inside the transaction,
                                    // so the rest of that list still commits.
                                    try {
                                        // get the json object
                                        JSONObject obj =
                                                array
                                                        .getJSONObject(i);

                                        // grab the values
                                        int objectId =
                                                obj.getInt("object_id");
                                        String description =
                                                obj
                                                        .getString("note");
                                        String timestamp =
                                                obj
                                                        .getString("timestamp");
                                        int active =
                                                obj.getInt("active");

                                        // type
                                        String type =
                                                null;
                                        // Reverses typeToListName. An unknown list name leaves
                                        // type null, so its notes are read but not saved and do
                                        // not set changed.
                                        switch (listName) {
                                            case "schedule_list":
                                                type =
                                                        "event";
                                                break;

                                            case "index_list":
                                                type =
                                                        "event_type";
                                                break;

                                            case "venue_list":
                                                type =
                                                        "venue";
                                                break;

                                            case "attendee_list":
                                                type =
                                                        "attendee";
                                                break;

                                            default:
                                                break;
                                        }

                                        // save
                                        if (type != null) {
                                            // save
                                            NoteDatabase
                                                    .saveNote(
                                                            type,
                                                            objectId,
                                                            description,
                                                            active,
                                                            timestamp
                                                      );

                                            // changed is true
                                            result.changed =
                                                    true;
                                        }
                                    }
                                    catch (JSONException e) {
                                        Logger.error(
                                                 "NoteSyncApi",
                                                 "Error when reading the notes sync response: " +
                                                         e
                                                                 .getMessage()
                                                );
                                    }
                                }

                                // everything done, update the transaction
                                database
                                        .setTransactionSuccessful();
                            }
                            finally {
                                database
                                        .endTransaction();
                            }
                        }
                    }

                    // The ids are marked only after all reply notes are written. This runs even
                    // when the reply held no notes, and is skipped for an empty id list.
                    if (!listIds.isEmpty()) {
                        NoteDatabase
                                .markNotesSynced(
                                                listIds
                                          );
                    }
                }
            }

            // success flag
            result.success =
                    success;

            // return the result
            return result;
        }

        /**
         * Runs on the main thread after the background work. The event is posted only when at
         * least one note was saved.
         */
        @Override
        protected void onPostExecute(
                                      ApplyResult result
                                     ) {
            // dispatch an event
            if (result.changed) {
                // dispatch a eventbus changed callback
                EventBus
                        .getBus()
                        .post(new NoteDatabase.NotesChangedEvent());
            }
        }

    }

}
