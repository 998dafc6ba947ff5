package com.selbero.azimov.model.account;

import android.content.Context;

import com.selbero.azimov.services.SyncPrefs;

/**
 * The accounts kept on this device, one per app code: an app code has an account while its sync
 * preferences hold a token.
 */
public class AccountStore {

    private static AccountStore instance;

    private AccountStore() {
    }

    public static synchronized AccountStore getInstance(final Context context) {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    public boolean hasAccount(final String appCode) {
        return SyncPrefs.hasToken(appCode);
    }
}
