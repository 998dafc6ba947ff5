/*
 * Stores trade-show leads as a row in the Lead table plus key/value rows in LeadDataExtension,
 * each scoped to the project id from AppConfig.getPid(). Static methods create, update,
 * soft-delete, list and count leads, and an instance reads its own names and extension values on
 * demand. saveLeadValues moves core column keys out of the caller's map into ContentValues, writes
 * the Lead row, then stores what is left in the map as extension rows, all in one transaction.
 * exportLeads writes one CSV header from the configured "lg" fields, then one row per active lead
 * in the same column order, and hands the file to a share or email intent.
 */
package com.selbero.azimov.model.userdata;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.FeedbackSet;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.DateUtils2;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;
import com.selbero.azimov.util.ReplaceInfoUtil;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lead objects are keyed by Lead._id; getTable and getType both return "Lead", and the "lg" prefix
 * is used in the extension query and the export.
 */
public class Lead extends DatabaseModel {
    public static final String[] COLUMNS = new String[]{"_id", "first_name", "last_name", "picture_url", "timestamp", "active", "uuid"};
    
    /**
     * Returned by getFirstName and getLastName only after ensureLoaded, so they are read through
     * loadData rather than directly.
     */
    String firstName;
    String lastName;

    /**
     * One static query instance is shared by all Lead objects; loadData runs it for the current
     * lead to read first name, last name and picture URL by _id.
     */
    private static DataObject.ObjectQuery nameStatement = new NameStatement("SELECT first_name, last_name, picture_url FROM Lead WHERE _id = ?1");

    public Lead(long identifier) {
        super(identifier);
    }

    /**
     * Hard-deletes every row flagged temp = 1, whatever its pid. openLead creates such rows for a
     * blank new lead, and they stay inactive until saved.
     */
    public static void deleteTemporaryLeads() {
        getDatabase2().delete("Lead", "temp = ?", new String[]{"1"});
    }

    @Override
    protected com.selbero.azimov.util.QueryBuilder buildDataExtensionQuery(String key) {
        com.selbero.azimov.util.QueryBuilder query = new com.selbero.azimov.util.QueryBuilder();
        // Shapes a single extension value like a generic data-extension row of eight columns, with
        // value in column 1 (read by getDataExtensionValue) and the constant 'lg' prefix. The
        // three args are added in placeholder order: key, serial_ref, pid.
        query.append("SELECT 0 as _id, value, '', '', '', '', 'lg', serial_ref FROM LeadDataExtension WHERE key = ? AND serial_ref = ? AND pid = ?");
        query.addArg(key);
        query.addArg(Long.toString(getIdentifier()));
        query.addArg(AppConfig.getPid());
        return query;
    }

    @Override
    protected com.selbero.azimov.util.QueryBuilder buildDataQuery() {
        com.selbero.azimov.util.QueryBuilder query = new com.selbero.azimov.util.QueryBuilder();
        // Returns every extension row of this lead in the current project; getDataCursor runs it
        // as is.
        query.append("SELECT key, value, serial_ref FROM LeadDataExtension WHERE pid = ? AND serial_ref = ?");
        query.addArg(AppConfig.getPid());
        query.addArg(Long.toString(getIdentifier()));
        return query;
    }

    @Override
    protected void loadData() {
        nameStatement.runQuery(this);
    }

    public static int countActiveLeads() {
        // Counts only rows with active = 1 in the current pid, so soft-deleted leads and the
        // inactive temp rows from openLead are excluded.
        return (int) DatabaseUtils.longForQuery(getDatabase2(), "SELECT COUNT(*) FROM Lead WHERE pid = ? AND active = 1", new String[]{AppConfig.getPid()});
    }

    protected static String extensionSubquery(String key) {
        // Builds a correlated subquery that yields one extension value per outer row. It assumes
        // the outer table is aliased "l", as in listLeads, and the pid and key are concatenated
        // into the SQL text rather than bound.
        return "(SELECT lde.value FROM LeadDataExtension lde WHERE lde.pid = '" + AppConfig.getPid() + "'" + " AND lde.serial_ref = l._id" + " AND lde.key = '" + key + "')";
    }

    /**
     * Joins the two values with ", ", skipping empty ones.
     */
    public static String buildDiscoverQuery(String first, String last) {
        // Examples: ("Ann", "") gives "Ann", ("", "Lee") gives "Lee", and ("Ann", "Lee") gives
        // "Ann, Lee".
        StringBuilder filter = new StringBuilder();
        if (!TextUtils.isEmpty(first)) {
            filter.append(first);
        }
        if (!TextUtils.isEmpty(last)) {
            if (filter.length() > 0) {
                filter.append(", ");
            }
            filter.append(last);
        }
        return filter.toString();
    }

    public static long findLeadByBadgeId(String badgeId) {
        // Stays -1 when badgeId is empty or no active lead in this pid has a matching badge_id
        // extension.
        long leadId = -1L;
        if (!TextUtils.isEmpty(badgeId)) {
            String[] columns = {"Lead._id"};
            // SQLite binds ? in the order they appear in the full statement; the join condition in
            // the table clause comes first, so key and value are bound before the pid of the where
            // clause.
            String[] args = {"badge_id", badgeId, AppConfig.getPid()};
            Cursor cursor = getDatabase2().query("Lead JOIN LeadDataExtension ON Lead._id = serial_ref AND key = ? AND value = ?", columns, "Lead.pid = ? AND Lead.active = 1", args, null, null, null);
            if (cursor != null) {
                // Only the first match is used if several leads share a badge id.
                if (cursor.moveToNext()) {
                    leadId = cursor.getLong(0);
                }
                cursor.close();
            }
        }
        return leadId;
    }

    public static CategoryList listLeads(Context context) {
        String[] columns = new String[]{
                "_id", "first_name", "last_name",
                extensionSubquery("picture_url"),
                extensionSubquery("position"),
                extensionSubquery("company")
        };
        String[] args = new String[]{AppConfig.getPid()};
        // The last three columns are subqueries for picture, position and company, which need the
        // alias "l". Rows are sorted by last name, ignoring case.
        return new CategoryList(context, getDatabase2(), "Lead AS l", columns, "pid = ? AND active = 1", args, "last_name COLLATE NOCASE ASC");
    }

    @Override
    public String getSubtitle() {
        // A lead without a timestamp gets an empty subtitle rather than the bare "met on" label.
        String t = Controller.getContext().getString(StringRes.met_on);
        Date timestamp = getTimestamp();
        if (timestamp == null) {
            return "";
        }
        return t + " " + DateFormat.getDateTimeInstance().format(timestamp);
    }

    public String getFirstName() {
        ensureLoaded();
        return this.firstName;
    }

    public Date getTimestamp() {
        return DateUtils2.toDate(getDataExtension("timestamp"));
    }

    public boolean isTemporary() {
        // Returns true only when a row with this id exists in the current pid and its temp column
        // is 1; a missing row gives false.
        boolean temporary = false;
        SQLiteDatabase db = getDatabase2();
        String[] columns = {"temp"};
        String[] values = {Long.toString(this.serial), AppConfig.getPid()};
        Cursor cursor = db.query("Lead", columns, "_id = ? AND pid = ?", values, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                if (1 == cursor.getLong(0)) {
                    temporary = true;
                }
            }
            cursor.close();
        }
        return temporary;
    }

    public String getLastName() {
        ensureLoaded();
        return this.lastName;
    }

    @Override
    public String getBigPictureUrl() {
        String bigPicture = getDataExtensionValue("picture_big_url");
        // getDataExtensionValue returns "" when no row exists, so a missing or empty big picture
        // falls back to the normal picture URL.
        return TextUtils.isEmpty(bigPicture) ? getPictureUrl() : bigPicture;
    }

    @Override
    public String getDataExtensionValue(String key) {
        com.selbero.azimov.util.QueryBuilder query = buildDataExtensionQuery(key);
        String result = "";
        Cursor cursor = new CursorUtils(getDatabase2()).rawQuery(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 1 is the value column in buildDataExtensionQuery's select list; only the
                // first row is read.
                result = cursor.getString(1);
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public CategoryList queryDataExtensions(String key) {
        com.selbero.azimov.util.QueryBuilder query = buildDataExtensionQuery(key);
        return new CategoryList(Controller.getContext(), query, getDatabase2());
    }

    @Override
    public Cursor getDataCursor(Context context) {
        com.selbero.azimov.util.QueryBuilder query = buildDataQuery();
        // The caller owns the returned cursor and must close it.
        return getDatabase2().rawQuery(query.getSql(), query.getArgs());
    }

    public static void openLead(long lead) {
        // An id of -1 means a new lead. An inactive temp row is inserted first so the editor has a
        // real id. Traced through saveLead: both keys move into ContentValues, the map is left
        // empty so no extensions are written, active stays "0", and a uuid and pid are added on
        // insert.
        if (-1 == lead) {
            HashMap<String, String> mapped = new HashMap<String, String>();
            mapped.put("active", "0");
            mapped.put("temp", "1");
            lead = saveLead(lead, mapped, 0);
        }

        Lead l = new Lead(lead);
        Nav nav = new Nav(l);
        nav.setEditing(true);
        String badgeCode = l.getDataExtensionValue("badge_code");
        // The overlay is shown only when a badge_code extension exists and is not the "-1"
        // placeholder.
        if (!TextUtils.isEmpty(badgeCode) && !badgeCode.equals("-1")) {
            nav.setShowOverlay(true);
        }
        ReplaceInfoUtil.post(nav);
    }

    public static Long createLeadFromAttendee(Attendee attendee, String badgeCode) {
        HashMap<String, String> mapped = new HashMap<String, String>();
        fillFromAttendee(mapped, attendee, badgeCode);
        // Set after fillFromAttendee, so it overrides any "timestamp" copied from the attendee's
        // data.
        mapped.put("timestamp", DateUtils2.format(DateUtils2.now()));
        return saveLead(-1L, mapped, 0);
    }

    /**
     * The order of puts decides which value wins. Attendee data copied by copyAttendeeData
     * overwrites the fixed keys above it (even active or first_name if present), and badge_code is
     * put last, so the parameter always wins.
     */
    private static void fillFromAttendee(Map<String, String> mapped, Attendee attendee, String badgeCode) {
        String first = attendee.getFirstName();
        String last = attendee.getLastName();
        String picture = attendee.getPictureUrl();
        String search = attendee.getDataExtension("search");
        mapped.put("first_name", first);
        mapped.put("last_name", last);
        mapped.put("picture_url", picture);
        mapped.put("search", search);
        mapped.put("active", "1");
        mapped.put("synchronised", "0");
        mapped.put("pid", AppConfig.getPid());
        copyAttendeeData(attendee, mapped);
        mapped.put("badge_code", badgeCode);
    }

    public static void copyAttendeeData(Attendee attendee, Map<String, String> mapped) {
        // Takes columns 1 and 2 of each attendee data row as key and value; a later row with the
        // same key replaces an earlier one.
        Cursor cursor = attendee.getDataCursor(Controller.getContext());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mapped.put(cursor.getString(1), cursor.getString(2));
            }
            cursor.close();
        }
    }

    /**
     * Save a lead
     *
     * @param leadId      lead id
     * @param mapped      values
     * @param synchronised 1 if synced
     * @return id
     */
    public static long saveLead(long leadId, Map<String, String> mapped, int synchronised) {
        // Always passes true, so incoming names replace stored names instead of being moved into
        // the notes.
        return saveLeadValues(leadId, mapped, synchronised, true);
    }

    /**
     * Save the lead
     *
     * @param leadId             lead id
     * @param mapped             values
     * @param synchronised       1 if synced
     * @param ignoreNameMismatch ignore name mismatch between the lead first/last name fields
     * @return id
     */
    public static long saveLeadValues(long leadId, Map<String, String> mapped, int synchronised, boolean ignoreNameMismatch) {

        // This must run before mapToContentValues, because both remove name keys from the map.
        if (!ignoreNameMismatch) {
            appendNameNotes(leadId, mapped);
        }

        ContentValues values = new ContentValues();
        // mapToContentValues mutates the caller's map: core columns are moved out, and whatever
        // remains is saved as extension rows. The timestamp key is copied but not removed, so it
        // is stored both as a column and as an extension.
        mapToContentValues(mapped, values);

        SQLiteDatabase db = getDatabase2();
        try {
            db.beginTransaction();
            // New leads are always inserted, even with no column values. An existing lead is
            // updated only when it has at least one column value, so an extension-only save leaves
            // its Lead row and synchronised flag untouched.
            if ((leadId <= -1 || values.size() > 0)) {
                // Without an explicit active value the row gets active = 1, which also reactivates
                // a soft-deleted lead on update.
                if (!values.containsKey("active")) {
                    values.put("active", 1);
                }
                values.put("synchronised", synchronised);
                if (leadId > -1) {
                    db.update("Lead", values, "_id = ?", new String[]{Long.toString(leadId)});
                } else {
                    // A caller-supplied uuid is kept; otherwise a random one is generated.
                    if (TextUtils.isEmpty(values.getAsString("uuid"))) {
                        values.put("uuid", UUID.randomUUID().toString());
                    }
                    values.put("pid", AppConfig.getPid());
                    // CONFLICT_REPLACE replaces a conflicting row instead of failing, and the
                    // returned row id becomes leadId for the extension writes.
                    leadId = db.insertWithOnConflict("Lead", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            if (!mapped.isEmpty()) {
                saveExtensions(db, leadId, mapped, synchronised);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("com.selbero.azimov.model.userData.Lead", "updateOrCreateLead", e);
        } finally {
            db.endTransaction();
        }
        return leadId;
    }

    // Keeps the stored names and moves differing incoming names into the notes
    private static void appendNameNotes(long lead, Map<String, String> mapped) {
        String[] columns = {"first_name", "last_name"};
        String[] values = {String.valueOf(lead), AppConfig.getPid()};
        Cursor cursor = getDatabase2().query("Lead", columns, "_id = ? AND pid=?", values, null, null, null);
        while (cursor.moveToNext()) {
            // An empty stored name lets the incoming name through. Example: stored first "Ann" and
            // incoming "Anna" removes first_name and appends "\nAdditional First Name: Anna" to
            // any notes already in the map; equal names are just dropped.
            if (!TextUtils.isEmpty(cursor.getString(0)) && mapped.containsKey("first_name")) {
                String newFirst = mapped.get("first_name");
                mapped.remove("first_name");
                if (!TextUtils.equals(cursor.getString(0), newFirst)) {
                    mapped.put("notes", (mapped.containsKey("notes") ? mapped.get("notes") : "") + "\n" + "Additional First Name: " + newFirst);
                }
            }
            if (!TextUtils.isEmpty(cursor.getString(1)) && mapped.containsKey("last_name")) {
                String newLast = mapped.get("last_name");
                mapped.remove("last_name");
                if (!TextUtils.equals(cursor.getString(1), newLast)) {
                    mapped.put("notes", (mapped.containsKey("notes") ? mapped.get("notes") : "") + "\n" + "Additional Last Name: " + newLast);
                }
            }
        }
        cursor.close();
    }

    private static void mapToContentValues(Map<String, String> mapped, ContentValues values) {
        if (mapped.containsKey("first_name")) {
            values.put("first_name", mapped.get("first_name"));
            mapped.remove("first_name");
        }
        if (mapped.containsKey("last_name")) {
            values.put("last_name", mapped.get("last_name"));
            mapped.remove("last_name");
        }
        if (mapped.containsKey("uuid")) {
            values.put("uuid", mapped.get("uuid"));
            mapped.remove("uuid");
        }
        if (mapped.containsKey("active")) {
            values.put("active", mapped.get("active"));
            mapped.remove("active");
        }
        if (mapped.containsKey("additional_info_synced")) {
            values.put("additional_info_synced", mapped.get("additional_info_synced"));
            mapped.remove("additional_info_synced");
        }
        if (mapped.containsKey("timestamp")) {
            // The timestamp is parsed and rewritten as "yyyy-MM-dd HH:mm:ss" for the column, while
            // the map keeps the raw value for the extension row.
            values.put("timestamp", DateUtils2.format(DateUtils2.parseTimestamp(mapped.get("timestamp")), "yyyy-MM-dd HH:mm:ss"));
        }
        if (mapped.containsKey("temp")) {
            values.put("temp", mapped.get("temp"));
            mapped.remove("temp");
        }
    }

    private static void saveExtensions(SQLiteDatabase db, long leadId, Map<String, String> mapped, int synchronised) {
        for (Map.Entry<String, String> entry : mapped.entrySet()) {
            ContentValues cv = new ContentValues();
            String key = entry.getKey();
            String value = entry.getValue();
            // A null or empty value deletes that key's extension row, so passing "" clears a field
            // instead of storing an empty string.
            if (TextUtils.isEmpty(value)) {
                db.delete("LeadDataExtension", "serial_ref = ? AND key = ? AND pid = ?", new String[]{Long.toString(leadId), key, AppConfig.getPid()});
                continue;
            }
            cv.put("serial_ref", leadId);
            cv.put("key", key);
            cv.put("value", value);
            cv.put("synchronised", synchronised);
            cv.put("pid", AppConfig.getPid());
            // Replaces a conflicting extension row, so saving an existing key overwrites its
            // value.
            db.insertWithOnConflict("LeadDataExtension", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public static void deleteLead(Context context, long leadId) {
        deleteLeads(context, new long[]{leadId});
    }

    /**
     * Soft delete: rows keep their data but get active = 0 and synchronised = 0, so lists, counts
     * and exports skip them and the change is marked unsynchronised.
     */
    public static void deleteLeads(Context context, long[] leadIds) {
        SQLiteDatabase db = getDatabase2();
        try {
            db.beginTransaction();
            // All updates share one transaction, so an error rolls back every lead in the batch.
            for (long leadId : leadIds) {
                ContentValues values = new ContentValues();
                values.put("active", 0);
                values.put("synchronised", 0);
                db.update("Lead", values, "_id = ?", new String[]{Long.toString(leadId)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("com.selbero.azimov.model.userData.Lead", "deleteLeads", e);
        } finally {
            db.endTransaction();
        }

        // aux_attendee_data rows are hard-deleted afterwards through a separate database handle,
        // outside the transaction, even if the updates above were rolled back.
        for (long leadId : leadIds) {
            UserDataDatabase.getInstance().getWritableDb().delete("aux_attendee_data", "serial_ref = ?", new String[] {"" + leadId});
        }
    }

    public static void exportAllLeads(Activity activity) {
        exportLeads(activity, null);
    }

    /**
     * Passing ids as null exports every active lead in the current pid.
     */
    public static void exportLeads(Activity activity, long[] ids) {
        BufferedWriter csvOut = null;

        try {
            // The file lives in the app cache under "lead". FileWriter truncates any earlier
            // export with the same name.
            File cacheDir = new File(
                    activity.getCacheDir().toString()
                    + File.separator
                    + "lead"
                    + File.separator
            );

            cacheDir.mkdirs();
            File exportFile = new File(cacheDir, SemanticStrings.leadsExportFileTitle());
            exportFile.createNewFile();

            csvOut = new BufferedWriter(new FileWriter(exportFile));

            // These five fixed headers line up with the five fixed values written first in each
            // lead row.
            writeCsvField(csvOut, "Id");
            writeCsvField(csvOut, "First Name");
            writeCsvField(csvOut, "Last Name");
            writeCsvField(csvOut, "Picture");
            writeCsvField(csvOut, "Met On");

            // Field rows for prefix "lg": column 3 is the extension key, column 4 optional JSON
            // config, and column 1 a fallback title.
            Cursor fields = ActionTypes.getFields("lg", true);

            // Insertion order is kept so that the second pass writes cells in the same order as
            // the headers.
            Map<String, String> configFields = new LinkedHashMap<>(fields.getCount());
            Map<Integer, Collection<Feedback>> answerHolderFields = new HashMap<>();

            while (fields.moveToNext()) {
                String key = fields.getString(3);
                String data = fields.getString(4);
                // Fields with no key are skipped here and, since they are never added to
                // configFields, in every row too.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                configFields.put(key, data);
                if (TextUtils.isEmpty(data)) {
                    writeCsvField(csvOut, key);
                    continue;
                }

                JSONObject jObject;
                try {
                    jObject = new JSONObject(data);
                } catch (JSONException jsonE) {
                    Logger.error("com.selbero.azimov.model.userData.Lead", "exportLeads", jsonE);
                    // Unparseable config is treated as an empty object, so the header uses the
                    // title fallback and the rows use the raw extension value.
                    jObject = new JSONObject();
                }

                // A feedback set expands into one column per question. The question list is cached
                // by set id so each row writes answers in the same order.
                if (jObject.has("feedback_set")) {
                    int feedbackSet = jObject.optInt("feedback_set");
                    Collection<Feedback> questions = new FeedbackSet(feedbackSet).getFeedbacks();
                    answerHolderFields.put(feedbackSet, questions);
                    for (Feedback feedback : questions) {
                        writeCsvField(csvOut, feedback.getQuestionText());
                    }
                    continue;
                }

                // The header prefers subtitle_txt, then title_txt, then the field's column 1 text.
                writeCsvField(csvOut, jObject.optString("subtitle_txt", jObject.optString("title_txt", fields.getString(1))));
            }
            fields.close();
            csvOut.newLine();

            String[] columns = new String[]{
                    "_id", "first_name", "last_name", "picture_url", "timestamp"
            };

            String leadQuery = "pid = ? AND active = 1";
            if (ids != null) {
                // Ids are inlined as quoted strings; for example {3, 7} adds " AND _id IN
                // ('3','7')".
                leadQuery += " AND _id IN ('" + TextUtils.join("','", AppUtil.toStringArray(ids)) + "')";
            }
            String[] leadQueryArgs = new String[]{AppConfig.getPid()};
            Cursor leadCursor = getDatabase2().query("Lead", columns, leadQuery, leadQueryArgs, null, null, "_id ASC");

            String[] extColumns = new String[]{"key", "value"};

            while (leadCursor.moveToNext()) {
                long leadId = leadCursor.getLong(0);

                writeCsvField(csvOut, Long.toString(leadId));

                writeCsvField(csvOut, leadCursor.getString(1));
                writeCsvField(csvOut, leadCursor.getString(2));
                writeCsvField(csvOut, leadCursor.getString(3));

                String timestamp = leadCursor.getString(4);
                // The Met On cell is formatted with the pattern configured for lead details.
                writeCsvField(csvOut, new SimpleDateFormat(AppConfig2.leadGenDetailsMetOnFormat()).format(DateUtils2.toDate(timestamp)));

                String extWhere = "pid = ? AND serial_ref = ?";
                String[] extWhereArgs = new String[]{AppConfig.getPid(), Long.toString(leadId)};
                Cursor extCursor = getDatabase2().query("LeadDataExtension", extColumns, extWhere, extWhereArgs, null, null, null);

                // One extension query per lead; keys absent for this lead give null, which
                // writeCsvField writes as an empty cell.
                Map<String, String> extensions = new HashMap<>(extCursor.getCount());
                while (extCursor.moveToNext()) {
                    extensions.put(extCursor.getString(0), extCursor.getString(1));
                }
                extCursor.close();

                for (Map.Entry<String, String> fieldEntry : configFields.entrySet()) {
                    String key = fieldEntry.getKey();
                    String data = fieldEntry.getValue();

                    String extValue = extensions.get(key);

                    // This mirrors the header pass: no config writes the raw value, a feedback set
                    // writes one AnswerHolder answer per cached question, and other config writes
                    // the raw value.
                    if (TextUtils.isEmpty(data)) {
                        writeCsvField(csvOut, extValue);
                    } else {

                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(data);
                        } catch (JSONException jsonE) {
                            Logger.error("com.selbero.azimov.model.userData.Lead", "exportLeads", jsonE);
                            jObject = new JSONObject();
                        }

                        if (jObject.has("feedback_set")) {
                            int feedbackSetId = jObject.optInt("feedback_set");
                            for (Feedback feedback : answerHolderFields.get(feedbackSetId)) {
                                writeCsvField(
                                        csvOut,
                                        new AnswerHolder(Long.toString(leadId), "lg", feedbackSetId, feedback.getIdentifier()).getAnswerText()
                                );
                            }
                        } else {
                            writeCsvField(csvOut, extValue);
                        }
                    }
                }

                csvOut.newLine();
            }

            leadCursor.close();

            // The file is either shared directly as text/csv with read permission on its URI, or
            // sent through AppUtil.sendEmail with no preset recipients.
            if (AppConfig2.leadsExportDirectAsCsv()) {
                Uri attachable = AppUtil.getFileUri(Controller.getContext(), exportFile);
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.setType("text/csv");
                emailIntent.putExtra(Intent.EXTRA_STREAM, attachable);
                emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(emailIntent);
            } else {
                AppUtil.sendEmail(
                        Controller.getContext(),
                        new String[0],
                        SemanticStrings.leadsExportEmailSubject(),
                        SemanticStrings.leadsExportEmailBody(),
                        exportFile,
                        SemanticStrings.leadsExportChooserTitle());
            }

        } catch (IOException ioE) {
            // Only IOException is caught here; the writer is still flushed and closed in finally.
            Logger.error("com.selbero.azimov.model.userData.Lead", "Error while exporting leads", ioE);
        } finally {
            if (csvOut != null) {
                try {
                    csvOut.flush();
                    csvOut.close();
                } catch (IOException ioE) {
                    Logger.error("com.selbero.azimov.model.userData.Lead", "Error while closing the leads csv export file", ioE);
                }
            }
        }
    }

    /**
     * Every cell is quoted with inner quotes doubled and followed by a comma, so each line ends
     * with a trailing comma. Example: He said "hi" becomes "He said ""hi""", and null becomes "",.
     */
    private static void writeCsvField(BufferedWriter writer, String data) throws IOException {
        if (data == null) data = "";
        data = data.replace("\"", "\"\"");
        writer
                .append("\"")
                .append(data)
                .append("\"")
                .append(",");
    }

    @Override public String getType() {
        return "Lead";
    }

    public String getNavPath() {
        return "/lead";
    }

    @Override public String getTable() {
        return "Lead";
    }

    /**
     * Matches the 'lg' literal used in buildDataExtensionQuery and in the export's field and
     * answer lookups.
     */
    @Override public String getPrefix() {
        return "lg";
    }
}
