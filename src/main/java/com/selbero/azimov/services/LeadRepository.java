/*
 * Stores scanned leads in the encrypted user database and syncs them with the server. A sync
 * starts in syncIfPermitted, which hands a LeadSyncRunner to a new thread. The runner first
 * requests details for every active unsynchronised lead that has a badge id, then posts all
 * unsynchronised leads in one request. LeadDataCallback and LeadSyncResponseCallback call back
 * into this class to merge the details, flag sent leads with synchronised = 1 and import the leads
 * the server returns. The shared state is the Lead table's synchronised column, filtered by the
 * current pid.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.strings.SemanticStrings;

import com.selbero.azimov.Controller;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadRepository {

    /**
     * Class.toString() puts "class " before the full class name, and that string is the tag.
     */
    static final String TAG = LeadRepository.class.toString();

    // Extension keys left out of the lead data sent in a sync
    private String[] leadColumns = new String[]{"type",
            "social_id",
            "credential_sub_type",
            "source_type",
            "date_of_registration",
            "accessibility",
            "message",
            "special_reg_type",
            "printable",
            "registered"};

    /**
     * Instances are obtained through create().
     */
    private LeadRepository() {
    }

    /**
     * Maps the server's "date" key to the local "timestamp" column, the reverse of the upload,
     * which sends the timestamp column as "date". Every other key passes through unchanged.
     */
    private String normalizeKey(String key) {
        switch (key) {
            case "date":
                return "timestamp";
        }
        return key;
    }


    private SQLiteDatabase getDatabase() {
        return UserDataDatabase.getInstance().getWritableDb();
    }

    private Cursor queryUnsyncedLeads() {
        // Only rows with synchronised exactly 0 match here. fetchLeadData also matches NULL, so a
        // NULL row gets its details fetched but is neither counted nor uploaded.
        String query = "SELECT " + TextUtils.join(",", Lead.COLUMNS) + " FROM Lead WHERE pid = ? AND synchronised = " + 0 + " AND temp = 0";
        return getDatabase().rawQuery(query, new String[]{AppConfig.getPid()});
    }


    /**
     * Each active lead in this pid that is not flagged synchronised and has a badge_id extension
     * row yields one detail request. Passing false as startInit makes those saves use notify =
     * false.
     */
    final void fetchLeadData() {
        String[] projection = {"LeadDataExtension.value"};
        String query = "Lead JOIN LeadDataExtension ON Lead._id = serial_ref AND key = ?";
        String selection = "Lead.pid = ? AND Lead.active = " + 1 + " AND (Lead.synchronised != 1 OR Lead.synchronised is NULL)";
        String[] selectionArgs = new String[]{"badge_id", AppConfig.getPid()};
        Cursor cursor = getDatabase().query(query, projection, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            String badgeId = cursor.getString(0);
            fetchLeadDetails(badgeId, null, false);
        }
        // Closed after the loop, once every request has been issued.
        CursorUtils2.closeQuietly(cursor);
    }

    final void startLeadSync() {
        final JSONArray leadsArray = new JSONArray();
        // Filled with the uuid of each lead placed in the body, so the response callback flags
        // exactly the rows that were sent and not rows added later.
        final List markAsSynced = new ArrayList();
        addUnsyncedLeadsToJson(leadsArray, markAsSynced);

        JSONObject json = new JSONObject();
        try {
            // If this put fails, the request still goes out, with an empty object as its body.
            json.put("leads", leadsArray);
        } catch (JSONException e) {
            Logger.error(TAG, "startLeadSync: " + e.getMessage());
        }

        ApiRequest.LegacyObjectCallback apiResponseCallback = new LeadSyncResponseCallback(this, markAsSynced);
        ApiRequest request = EbApiRequest.create(ApiEndpoint.lead_sync);
        request.setJsonBody(json);
        request.setVersionCacheKey("PREF_LEAD_SYNC_VERSION");
        request.setLegacyObjectCallback(apiResponseCallback);
        request.execute();

    }

    /**
     * Uses the same filter as the upload, so the count is the number of leads the next sync would
     * send.
     */
    public int countUnsyncedLeads() {
        Cursor leads = queryUnsyncedLeads();
        int count = leads.getCount();
        leads.close();
        return count;
    }

    /**
     * Does nothing unless LeadGenChecker allows lead generation. Otherwise the detail fetch and
     * the upload run on a new thread, off the caller's thread.
     */
    public void syncIfPermitted() {
        if (LeadGenChecker.isEnabled(Controller.getContext())) {
            Thread thread = new Thread(new LeadSyncRunner(this));
            thread.start();
        }
    }

    public Date getLastSyncTime() {
        // Written by LeadSyncResponseCallback after a successful sync, and 0 or the default -1
        // means no sync has been recorded.
        long timeStamp = Preferences.getInstance().getLong("pref_sync_time", -1);
        if (timeStamp > 0) {
            return new Date(timeStamp);
        }
        return null;
    }

    /**
     * If the reply has a "data" object, only its keys are read and the top-level keys are dropped.
     * Empty values are skipped, and org.json's getString coerces numbers and booleans to text.
     * Example: {"data":{"first_name":"Ann","notes":""}} gives {first_name=Ann}.
     */
    HashMap<String, String> parseLeadJson(JSONObject json) throws JSONException {
        HashMap<String, String> values = new HashMap<>();

        JSONObject leadData = json.optJSONObject("data");
        if (leadData != null) {
            json = leadData;
        }

        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = json.getString(key);
            if (!TextUtils.isEmpty(value)) {
                values.put(key, value);
            }
        }
        return values;
    }

    public static LeadRepository create() {
        return new LeadRepository();
    }

    public void fetchLead(String badgeId, BooleanListener callback) {
        // Passes startInit = true, which becomes the notify flag of the later save.
        fetchLeadDetails(badgeId, callback, true);
    }

    public void fetchLeadDetails(String badgeId, BooleanListener callback, boolean startInit) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("badge_id", badgeId);
        ApiRequest request = EbApiRequest.create(ApiEndpoint.lead_data);
        request.useGet();
        request.setParams(params);
        LeadDataCallback apiResponseCallback = new LeadDataCallback(this, badgeId, startInit, callback);
        request.setLegacyObjectCallback(apiResponseCallback);
        request.execute();
    }

    /**
     * True for keys in leadColumns, which addDataExtensions leaves out of the upload. The check is
     * a linear scan of the small array.
     */
    private boolean isSyncedColumn(String key) {
        String[] strArr = this.leadColumns;
        int length = strArr.length;
        for (int i = 0; i < length; i++) {
            if (strArr[i].equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reconciles incoming fields with the lead's stored extensions. A stored notes value that is
     * non-empty and different replaces the incoming notes. Any other stored key that conflicts is
     * removed from newLead and appended to the notes as a labelled line. Example: stored
     * company=X, incoming company=Y, notes=n ends with notes = n + label + " company : Y\n" and no
     * company key.
     */
    void mergeExtensions(HashMap<String, String> newLead, long id) {
        Lead lead = new Lead(id);
        // Starts from the incoming notes, or an empty string, so notes is always written back even
        // when neither side had any.
        String notes = newLead.get("notes") != null ? newLead.get("notes") : "";
        String additional = "";
        Context context = Controller.getContext();
        Cursor cursor = lead.getDataCursor(context);
        while (cursor.moveToNext()) {
            int keyColumn = cursor.getColumnIndex("key");
            int valueColumn = cursor.getColumnIndex("value");
            String key = cursor.getString(keyColumn);
            String value = cursor.getString(valueColumn);
            if (shouldUpdateField(value, newLead.get(key), key)) {
                if (key.equals("notes")) {
                    notes = value;
                } else if (newLead.containsKey(key)) {
                    additional = additional + SemanticStrings.leadGenAdditional() + " " + key + " : " + newLead.get(key) + "\n";
                    newLead.remove(key);
                }
            }
        }
        cursor.close();
        newLead.put("notes", notes + additional);
    }


    /**
     * True only when the stored value is non-empty, the key does not start with "_" and is neither
     * regline_photo nor id, and the incoming value differs. A null incoming value counts as
     * different.
     */
    private boolean shouldUpdateField(String existingValue, String incomingValue, String key) {
        if (TextUtils.isEmpty(existingValue)) {
            return false;
        }
        if (key.startsWith("_")) {
            return false;
        }
        if (key.equals("regline_photo")) {
            return false;
        }
        if (key.equals("id")) {
            return false;
        }
        if (existingValue.equals(incomingValue)) {
            return false;
        }
        return true;
    }


    /**
     * Builds one JSON object per unsynchronised lead in the form {uuid, date, active,
     * data:{extensions, first_name, last_name}} and records each uuid in serialRefs.
     */
    private void addUnsyncedLeadsToJson(JSONArray jsonArray, List<String> serialRefs) {
        Cursor cursor = queryUnsyncedLeads();

        while (cursor.moveToNext()) {
            JSONObject lead = new JSONObject();

            int uuidColumn = cursor.getColumnIndex("uuid");
            int surNameColumn = cursor.getColumnIndex("last_name");
            int firstNameColumn = cursor.getColumnIndex("first_name");
            int activeColumn = cursor.getColumnIndex("active");
            int dateColumn = cursor.getColumnIndex("timestamp");
            int midColumn = cursor.getColumnIndex("_id");

            try {
                String uuid, surname, firstName, active, date;
                JSONObject data = new JSONObject();
                // Extensions are keyed by the lead's _id, the same serial_ref link that
                // fetchLeadData joins on.
                addDataExtensions(data, cursor.getString(midColumn));
                uuid = cursor.getString(uuidColumn);
                serialRefs.add(cursor.getString(uuidColumn));
                lead.put("uuid", uuid);
                date = cursor.getString(dateColumn);
                date = DateUtils2.Parser.parse(date).toTimestamp();
                lead.put("date", date);
                active = cursor.getString(activeColumn);
                lead.put("active", active);
                firstName = cursor.getString(firstNameColumn);
                // Written after the extensions, so these column values replace any same-named
                // extension keys.
                data.put("first_name", firstName);
                surname = cursor.getString(surNameColumn);
                data.put("last_name", surname);

                lead.put("data", data);
                jsonArray.put(lead);

            } catch (JSONException e) {
                Logger.error(TAG, "addUnsyncedLeadsToJson: " + e.getMessage());
            }

        }
        cursor.close();
    }

    /**
     * Copies every extension of one lead into the object, except the keys in leadColumns.
     */
    private void addDataExtensions(JSONObject lead, String serialRef) {

        Cursor cursor = getDataExtensions(serialRef);
        while (cursor.moveToNext()) {
            int keyColumn = cursor.getColumnIndex("key");
            int valueColumn = cursor.getColumnIndex("value");
            String key = cursor.getString(keyColumn);
            if (isSyncedColumn(key)) {
                continue;
            }

            String value = cursor.getString(valueColumn);

            try {
                // With org.json, putting a null value removes the key, so extensions whose value
                // is null are simply absent.
                lead.put(key, value);
            } catch (JSONException e) {
                Logger.error(TAG, "addDataExtensions: " + e.getMessage());
            }

        }
        cursor.close();
    }

    void markAsSynced(List<String> serialRefs) {
        // No UPDATE runs when nothing was sent.
        if (serialRefs.isEmpty()) {
            return;
        }
        String query = "UPDATE Lead SET synchronised = 1 WHERE uuid IN (" + " " + AppUtil.createPlaceholders(serialRefs.size()) + " ) AND pid = ?";
        // The pid is appended last so it binds to the trailing "pid = ?" after the uuid
        // placeholders. This changes the caller's list.
        serialRefs.add(AppConfig.getPid());

        getDatabase().execSQL(query, serialRefs.toArray(new String[0]));
    }

    /**
     * Flattens one server lead into column values: top-level keys other than "data", then every
     * key inside "data", with "date" renamed to "timestamp". A later data key overwrites a
     * top-level key with the same name. The values are then saved as a synchronised lead.
     */
    void addOrUpdateLead(JSONObject jsonLead) {

        Iterator<String> iterator = jsonLead.keys();
        Map<String, String> values = new HashMap();

        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                if (!key.equals("data")) {
                    values.put(normalizeKey(key), jsonLead.getString(key));
                }
            } catch (JSONException e) {
                Logger.error(TAG, "addOrUpdateLead: " + e.getMessage());
            }
        }

        try {
            JSONObject data = jsonLead.getJSONObject("data");
            Iterator<String> dataIterator = data.keys();
            while (dataIterator.hasNext()) {
                String key = dataIterator.next();
                try {
                    values.put(normalizeKey(key), data.getString(key));
                } catch (JSONException e) {
                    Logger.error(TAG, "addOrUpdateLead: " + e.getMessage());
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "addOrUpdateLead: " + e.getMessage());
        }

        // Set last so it overrides any synchronised value the server sent.
        values.put("synchronised", "1");
        Lead.saveLead(-1L, values, 1);
    }

    /**
     * Returns value and key columns, and callers look them up by name rather than by position.
     */
    public Cursor getDataExtensions(String recordId) {
        return getDatabase().rawQuery("SELECT value,key FROM LeadDataExtension WHERE pid = ? AND serial_ref = ?", new String[]{AppConfig.getPid(), recordId});
    }
}
