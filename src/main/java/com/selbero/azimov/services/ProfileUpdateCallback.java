/*
 * Relays a profile update result. On success it passes itself, with its stored token, secret and
 * share text, to a DelayedCall run on the main thread. False and null go straight to the wrapped
 * callback.
 */
package com.selbero.azimov.services;

import android.app.Activity;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.AppUtil;

final class ProfileUpdateCallback implements BooleanListener {
    final Activity activity;
    final String oauthToken;
    final String oauthSecret;
    final String title;
    final String link;
    final BooleanListener callback;

    ProfileUpdateCallback(Activity ctx, String key, String secret, String message, String text,
                                 BooleanListener owner) {
        activity = ctx;
        oauthToken = key;
        oauthSecret = secret;
        title = message;
        link = text;
        callback = owner;
    }

    @Override
    public void onResult(Boolean success) {
        if (success != null) {
            if (success) {
                AppUtil.runOnMainThread(new DelayedCall(this));
            } else {
                callback.onResult(false);
            }
        } else {
            // A null result is passed on as null, not turned into false.
            callback.onResult(null);
        }
    }
}
