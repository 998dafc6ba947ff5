package com.selbero.azimov.services;

import app.appinfo.Product;
import app.strings.AppConfig2;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.TextListener;

import java.util.Map;

/**
 * Callback passing the received params on to the profile update. When
 * signup is forced, the social helper is started afterwards.
 */
class LoginCallback2 implements TextListener, BooleanListener {

    final AttendeeSync owner;

    final BooleanListener callback;

    LoginCallback2(AttendeeSync owner, BooleanListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The profile update always runs. The signup request follows only when forced signup is
     * configured, and its result is ignored.
     */
    @Override
    public void onParams(Map<String, String> params) {
        owner.updateProfile(params, null, callback);
        if (AppConfig2.shareScheduleForceSignup()) {
            Product.getInstance().createSocialHelper().ensureSocialAccount(new SimpleResultCallback(this));
        }
    }

    /** A result without params (email already synced, LinkedIn profile) is passed on unchanged. */
    @Override
    public void onResult(Boolean success) {
        callback.onResult(success);
    }

    /**
     * onClear reports null, which listeners receive separately from the false sent by onText.
     */
    @Override
    public void onClear() {
        callback.onResult(null);
    }

    /**
     * The token is not used; this always reports failure.
     */
    @Override
    public void onText(String token) {
        callback.onResult(false);
    }
}
