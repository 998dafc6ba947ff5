package com.selbero.azimov;

import android.text.TextUtils;

import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.view.SyncLoginDialog;

/**
 * Checks what the user entered in the app's password dialog against the settings app_password
 * (and app_username, when one is set). A match is remembered and the loader goes on; anything
 * else shows the error.
 */
class PasswordDialogListener implements SyncLoginDialog.SyncLoginListener {

    final Loader loader;

    PasswordDialogListener(Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onLogin(String userId, String password, String confCode) {
        String expectedPassword = Settings.getString("app_password");
        String expectedUser = Settings.getString("app_username");
        boolean userMatches = TextUtils.isEmpty(expectedUser) || expectedUser.equals(userId);
        if (!TextUtils.isEmpty(expectedPassword) && expectedPassword.equals(password) && userMatches) {
            PreferenceStore.getInstance().putBoolean("app_password_accepted", true);
            loader.setStep(Loader.LoadStep.SHOW_INTERSTITIAL_VIDEO);
        } else {
            loader.showPasswordError();
        }
    }

    @Override
    public void onInvalidInput() {
        loader.showLoginFailedError();
    }

    @Override
    public void onCancel() {
        loader.finish();
    }
}
