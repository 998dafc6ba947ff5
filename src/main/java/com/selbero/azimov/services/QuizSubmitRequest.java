/*
 * Quiz submission request whose own work is building the JSON body from the product id, the device
 * id, the submitter's name, email and phone, the quiz id, two subscription flags and the answers.
 * The context, endpoint and callback go to BaseSyncApi, and buildJsonBody supplies the body.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A quiz submission request
 */
public class QuizSubmitRequest extends BaseSyncApi {

    private String userName, email, phone;
    private long quizId;
    private int[] answers;
    private boolean subscribeEmail, subscribeSecondary;


    public QuizSubmitRequest(final Context context, String endPoint, BooleanListener callback, String userName,
                             String email, String phone, int[] answers, long quizId,
                             boolean subscribeEmail, boolean subscribeSecondary) {
        super(context, endPoint, callback);

        this.userName = userName;
        this.email = email;
        this.phone = phone;
        this.answers = answers;
        this.quizId = quizId;
        this.subscribeEmail = subscribeEmail;
        this.subscribeSecondary = subscribeSecondary;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JSONObject buildJsonBody() {
        final JSONObject ret = new JSONObject();
        try {
            ret.put("pid", AppConfig.getPid());
            ret.put("user_device", AppUtil.getUniqueId(context));
            // With org.json, putting a null value removes the key, so a null name, email or phone
            // is left out of the body.
            ret.put("user_name", userName);
            ret.put("email", email);
            ret.put("phone", phone);
            ret.put("quiz_id", quizId);
            // Flags are sent as numbers: true gives 1 and false gives 0.
            ret.put("email_subscribe", subscribeEmail ? 1 : 0);
            ret.put("email_subscribe2", subscribeSecondary ? 1 : 0);
            final JSONArray ans = new JSONArray();
            // Answers keep their array order; for example, {2, 0, 1} becomes "answers": [2, 0, 1].
            for (int answer : answers) {
                ans.put(answer);
            }
            ret.put("answers", ans);

        } catch (JSONException e) {
            // On a JSONException the error is logged and the partly filled object is still
            // returned.
            Logger.logError(this, "getPostJsonObject", e);
        }

        return ret;
    }
}
