/*
 * Answers permission and scoring questions for the certificate screens from app configuration,
 * synced user roles and stored feedback answers. isUserRoleAllowed gates most other methods:
 * getQuestionSerial, getMaxScore and getFeedbackSetId each test the type one roles first and then
 * type two, so a user in both lists is treated as type one. Totals and answered-event lists come
 * from the FeedbackAnswers table for the current profile and the chosen question serial, each
 * answer parsed as a JSON array whose first element is the value.
 */
package app.feedback.certificate;

import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Feedback;
import com.selbero.azimov.model.FeedbackSet;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.model.userdata.DatabaseModel;
import com.selbero.azimov.model.userdata.FeedbackRecords;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;
import app.strings.AppConfig2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import net.sqlcipher.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHelper {

    /**
     * Marker that readFeedbackSetId returns when no id is found; callers compare against it to
     * detect an absent feedback set.
     */
    public static final Long NOT_FOUND = -10L;

    /**
     * Returns true for any key when feedback is disabled. Otherwise the key is a comma-separated
     * role list, e.g. "a,b", and the result is true once any non-empty entry is among the synced
     * user roles; it is false when roles were never synced.
     */
    public boolean isUserRoleAllowed(String key) {

        boolean valid = isFeedbackEnabled();
        if (!valid) {
            return true;
        }
        // Check if the user roles have been synced
        if (SyncPrefs.getCurrentPrefs().contains("Sync_user_roles")) {

            // Check is user role is represented in list
            String[] tmp = null;
            try {
                tmp = key.split(",");
            } catch (PatternSyntaxException e) {
                Logger.error("CertificateHelper", "Failed to Split CONFIG key with value " + key);
            }
            if(tmp==null){
                return false;
            }
            List<String> roles = Arrays.asList(tmp);
            List<String> values = SyncPrefs.getUserRoles();
            // Reset so a list with no entries, or only blank ones, yields false.
            valid = false;
            for (String role : roles) {
                if (AppUtil.isNotEmpty(role)) {
                    try {
                        valid = values.contains(role);
                    } catch (ClassCastException e) {
                        Logger.error("CertificateHelper", e.getMessage());
                    }
                    // Stops at the first match so a later miss cannot overwrite true.
                    if (valid) {
                        break;
                    }

                }
            }
        } else {
            valid = false;
        }

        return valid;
    }


    /**
     * Builds the feedback set from the id narrowed to int and returns the id of the first feedback
     * its collection yields, or 0 when it has none.
     */
    public long getFirstChildId(long parentId) {
        FeedbackSet feedbackSet = new FeedbackSet((int) parentId);
        Collection<Feedback> children = feedbackSet.getFeedbacks();
        if (!children.isEmpty()) {
            Iterator<Feedback> iterator = children.iterator();
            if(iterator.hasNext()){
                Feedback feedback = iterator.next();
                return feedback.getId();
            }
        }
        return 0;
    }

    /**
     * Reads the max field from the definition of the type one or type two request question, chosen
     * by role in the same order as getQuestionSerial; falls back to 50 when the field is absent,
     * zero or negative, or when neither role list matches.
     */
    public int getMaxScore() {
        if (isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeOne())) {
            Feedback question = new Feedback(AppConfig2.accreditationCertificateTypeOneRequestQuestionId());
            question.name();
            int max = getMaxValue(question.getDefinition());
            if (max <= 0) {
                max = 50;
            }

            return max;
        } else if (isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeTwo())) {
            Feedback question = new Feedback(AppConfig2.accreditationCertificateTypeTwoRequestQuestionId());
            question.name();
            int max = getMaxValue(question.getDefinition());
            if (max <= 0) {
                max = 50;
            }
            return max;
        }

        return 50;
    }

    /**
     * Returns 0 when neither role list matches, and the answer queries below then filter on
     * question serial 0.
     */
    public int getQuestionSerial() {
        int questionSerial = 0;
        if (isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeOne())) {
            questionSerial = AppConfig2.accreditationCertificateTypeOneRequestQuestionId();
        } else if (isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeTwo())) {
            questionSerial = AppConfig2.accreditationCertificateTypeTwoRequestQuestionId();
        }
        return questionSerial;
    }

    /**
     * Sums the first element of each stored answer for the current profile and question serial,
     * e.g. answers "[2]" and "[3.5]" give 5.5; an answer with invalid JSON is logged and skipped.
     */
    public double getTotalScore() {
        double score = 0;

        int questionSerial = getQuestionSerial();


        DatabaseModel.QueryBuilder qb = DatabaseModel.QueryBuilder.forTable("FeedbackAnswers", new String[]{"ANSWER"});
        qb.where("pid=? AND question_serial=?");
        qb.whereArgs(new String[]{AppConfig.getProfileId(), String.valueOf(questionSerial)});
        Cursor c = qb.query();

        if (c != null) {
            while (c.moveToNext()) {
                String value = c.getString(0);
                try {
                    JSONArray array = new JSONArray(value);
                    score += array.optDouble(0);
                } catch (JSONException e) {
                    Logger.error("CertificateHelper", "INVALID JSON: " + e.getMessage());
                }
            }
            c.close();
        }
        return score;
    }

    /**
     * Returns true when feedback is disabled; with feedback enabled, a set with no required
     * questions passes and a database or query failure fails.
     */
    public boolean hasAllRequiredAnswers() {

        boolean requiredAnswersOk = true;
        if (isFeedbackEnabled()) {
            // Not satisfied unless the required questions could be read and all have answers
            requiredAnswersOk = false;
            final int feedbackSet = AppConfig2.accreditationOverallFeedbackSet();
            CursorUtils db = DatabaseManager.getDatabase();
            if (db != null) {
                Cursor cursor = null;
                try {

                    // The configured set id is an int concatenated into the SQL; the join keeps
                    // only questions flagged required=1.
                    cursor = db.rawQuery(
                            "SELECT feedback_set.feedback_question_ref FROM feedback_set JOIN feedback_question ON feedback_question.serial=feedback_set.feedback_question_ref AND feedback_question.required=1 WHERE feedback_set.set_id = "
                                    + feedbackSet);
                    if (cursor != null) {
                        // Set to true only once a cursor exists, so the loop can clear it at the
                        // first unanswered question.
                        requiredAnswersOk = true;
                        while (cursor.moveToNext()) {
                            int questionId = cursor.getInt(0);
                            String ans = FeedbackRecords.getAnswer(AppConfig.getProfileId(), "event", feedbackSet, questionId);
                            if (ans == null) {
                                requiredAnswersOk = false;
                                break;
                            }
                        }
                    }
                } catch (SQLException e) {
                    Logger.error("CertificateHelper", e.getMessage());
                } finally {
                    CursorUtils2.closeQuietly(cursor);
                }
            }
        }

        return requiredAnswersOk;
    }

    /**
     * This configuration flag drives isUserRoleAllowed, and through it every role-based choice in
     * this class.
     */
    public boolean isFeedbackEnabled() {
        return AppConfig2.accreditationRequirePermissionForCertificate();
    }

    public String getLoginLabel() {
        Resources r = Controller.getContext().getResources();
        return r.getString(StringRes.login);
    }

    /**
     * Picks the feedback set key by role, type one first, then reads the event's id for it; with
     * no matching role the key stays null and NOT_FOUND comes back.
     */
    public long getFeedbackSetId(long eventId) {
        String key = null;
        if (isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeOne())) {
            key = AppConfig2.accreditationCertificateTypeOne();
        } else if (isUserRoleAllowed(AppConfig2.accreditationValidRolesCertificateTypeTwo())) {
            key = AppConfig2.accreditationCertificateTypeTwo();
        }
        return readFeedbackSetId(eventId, key);
    }

    /**
     * First tries the event property named by the key as a plain number; if it is missing or not
     * numeric, falls back to the key's entry in the extended properties read as JSON, e.g.
     * {"feedback_set": 12} gives 12.
     */
    public long readFeedbackSetId(long eventId, String feedbackSetKey) {
        long feedbackSetId = NOT_FOUND;

        if (feedbackSetKey != null) {

            EventItem2 eventItem2 = new EventItem2(eventId);
            String feedbackSet = eventItem2.getProperty(feedbackSetKey);
            try {
                feedbackSetId = Long.parseLong(feedbackSet);
            } catch (NumberFormatException e) {
                Logger.error("CertificateHelper", e.getMessage());
            }

            if (feedbackSetId == NOT_FOUND) {

                String extendedProperties = ActionTypes.extractValue(eventItem2.getExtendedProperties(), feedbackSetKey);
                if (!TextUtils.isEmpty(extendedProperties)) {
                    try {
                        JSONObject json = new JSONObject(extendedProperties);
                        // optLong returns NOT_FOUND when the field is absent or not numeric.
                        feedbackSetId = json.optLong("feedback_set", NOT_FOUND);
                    } catch (JSONException e) {
                        Logger.error("CertificateHelper", e.getMessage());
                    }
                }
            }
        }

        return feedbackSetId;
    }


    /**
     * optInt yields 0 when max is absent or not numeric, which getMaxScore turns into 50.
     */
    private int getMaxValue(final JSONObject definition) {
        return definition.optInt("max");
    }


    /**
     * Returns event ids, in cursor order, whose stored answer for the current profile and question
     * serial is non-empty and either has a positive first value or belongs to an agenda event,
     * e.g. "[0]" is kept only for an agenda event; rows with invalid JSON are skipped.
     */
    public Long[] getAnsweredEventIds() {

        int questionSerial = getQuestionSerial();

        DatabaseModel.QueryBuilder qb = DatabaseModel.QueryBuilder.forTable("FeedbackAnswers", new String[]{
                "event_Serial", "ANSWER"
        });
        // COALESCE makes NULL answers compare like empty ones, so the SQL drops both.
        qb.where("pid = ? AND (question_serial = ?) AND COALESCE (ANSWER,'') <> '' ");
        qb.whereArgs(new String[]{AppConfig.getProfileId(), String.valueOf(questionSerial)});
        Cursor c = qb.query();
        List<Long> events = new ArrayList<Long>();
        if (c != null) {
            while (c.moveToNext()) {
                long eventId = c.getLong(0);
                String value = c.getString(1);
                try {
                    JSONArray array = new JSONArray(value);
                    if ((array.optDouble(0) > 0) || AgendaStore.isInAgenda(eventId)) {
                        events.add(eventId);
                    }
                } catch (JSONException e) {
                    Logger.error("CertificateHelper", e.getMessage());
                }
            }
            c.close();
        }

        // Passing a zero-length array makes toArray allocate one of the list's size; an empty list
        // gives an empty array.
        return events.toArray(new Long[]{});
    }
}
