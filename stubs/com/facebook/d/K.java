// Stand-in for Facebook's LoginManager under its shrunk name (sign-in host, not rebuilt): nobody is
// signed in until a login result is handed in, as the activity result of the login request
// (request code 64206) through the callback manager that a(manager, callback) registers with:
//   RESULT_OK with extras com.facebook.AccessToken.token (String), .userId (String), .permissions
//     and .declinedPermissions (String[]), .expires (epoch ms, optional) makes that token current,
//     and with com.facebook.Profile.id, .firstName, .lastName, .name, .link that profile, then
//     calls onSuccess; a RESULT_OK without a token calls onError;
//   RESULT_CANCELED calls onCancel.
// b() (logOut) clears the current token and profile.
package com.facebook.d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.U;
import com.facebook.b_2;
import com.facebook.l;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class K {
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final K INSTANCE = new K();

    private K() {
    }

    /** getInstance */
    public static K a() {
        return INSTANCE;
    }

    /** registerCallback */
    public void a(l callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    /** logOut */
    public void b() {
        b_2.a(null);
        U.a(null);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        Bundle extras = data == null ? null : data.getExtras();
        String token = extras == null ? null : extras.getString("com.facebook.AccessToken.token");
        if (resultCode != Activity.RESULT_OK || token == null) {
            if (callback != null) {
                callback.onError(new FacebookException("Login failed"));
            }
            return true;
        }
        AccessToken accessToken = new AccessToken(token,
                extras.getString("com.facebook.AccessToken.userId"),
                list(extras.getStringArray("com.facebook.AccessToken.permissions")),
                list(extras.getStringArray("com.facebook.AccessToken.declinedPermissions")),
                extras.getLong("com.facebook.AccessToken.expires", Long.MAX_VALUE));
        b_2.a(accessToken);
        String profileId = extras.getString("com.facebook.Profile.id");
        if (profileId != null) {
            String link = extras.getString("com.facebook.Profile.link");
            U.a(new Profile(profileId,
                    extras.getString("com.facebook.Profile.firstName"),
                    extras.getString("com.facebook.Profile.lastName"),
                    extras.getString("com.facebook.Profile.name"),
                    link == null ? null : Uri.parse(link)));
        }
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }

    private static List<String> list(String[] values) {
        return values == null ? Collections.<String>emptyList() : Arrays.asList(values);
    }
}
