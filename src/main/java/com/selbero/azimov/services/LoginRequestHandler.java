/*
 * Takes user profile details and updates the attendee profile. If AppConfig2 makes a category
 * mandatory, categories are fetched and saved first, through ListLoadCallback and
 * ListenerForwarder. Otherwise the profile is updated with no category. Either way,
 * LoginSyncCallback reports the result to the caller's BooleanListener.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import app.strings.AppConfig2;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.TextListener;

import java.util.Map;

class LoginRequestHandler implements TextListener {
    final AttendeeSync loader;
    final Activity activity;
    final BooleanListener callback;

    LoginRequestHandler(AttendeeSync attendeeApi, Activity act,
                               BooleanListener booleanListener) {
        this.loader = attendeeApi;
        activity = act;
        callback = booleanListener;
    }

    @Override
    public void onParams(Map<String, String> map) {

        LoginSyncCallback loginSyncCallback = new LoginSyncCallback(this);

        if (AppConfig2.attendeeCategoryMandatory()) {
            loader.fetchCategories(new ListLoadCallback(this, map,
                    loginSyncCallback));
        } else {
            loader.updateProfile(map, null, loginSyncCallback);
        }
    }

    @Override
    public void onClear() {
        // A clear reports null rather than false, so the listener must accept a null Boolean.
        callback.onResult(null);
    }

    @Override
    public void onText(String text) {
        // Any text, including null, ends the flow with false.
        callback.onResult(false);
    }
}
