/*
 * Exposes account-sync settings read from AppConfig2. When no password reset template is
 * configured, it falls back to a built-in URL chosen by the is_live_api setting.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import com.selbero.azimov.Settings;
import app.strings.AppConfig2;

public class ServerConfig {
    /**
     * Read once, when the instance is created; defaults to true.
     */
    private boolean isLiveApi = Settings.getBoolean("is_live_api", Boolean.TRUE);

    public String getPasswordResetUrl(String pid) {
        String favoriteSyncForgotPassword = AppConfig2.favoriteSyncForgotPassword();
        if (favoriteSyncForgotPassword == null) {
            favoriteSyncForgotPassword = this.isLiveApi ? "https://passwordreset.service.example/?pid=%s" : "https://staging-passwordreset.service.example/?pid=%s";
        }
        // The %s in the template is filled with pid; a template without %s ignores the extra
        // argument.
        return String.format(favoriteSyncForgotPassword, pid);
    }

    public String getSecondaryUrl() {
        return AppConfig2.favoriteSyncEmailSupport();
    }

    public boolean isPasswordRecoveryEnabled() {
        return AppConfig2.passwordRecoveryEnabled();
    }

    public boolean isPasswordlessLoginEnabled() {
        return AppConfig2.passwordlessLoginEnabled();
    }

    public boolean hasPrimaryUrl() {
        return !TextUtils.isEmpty(getPrimaryUrl());
    }

    /**
     * Unlike hasPrimaryUrl, only null counts as absent here, so an empty string reports true.
     */
    public boolean hasSecondaryUrl() {
        return getSecondaryUrl() != null;
    }

    public String getPrimaryUrl() {
        return AppConfig2.favoriteSyncNewAccount();
    }
}
