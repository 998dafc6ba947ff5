package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.feedback.FeedbackFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the error that a server answer carries (its "error" text), if it carries one.
 */
public final class ErrorDisplay {

    private ErrorDisplay() {
    }

    public static void show(Context context, String answer) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        try {
            String error = new JSONObject(answer).optString("error");
            if (!TextUtils.isEmpty(error)) {
                FeedbackFactory.createToast(context).setText(error).show();
            }
        } catch (JSONException e) {
            // not a JSON object: no error to show
        }
    }
}
