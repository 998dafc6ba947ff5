/*
 * Logs in to Sync with the external provider's user id and token, taken from Product, in place of
 * a username and password, and reuses the response handling of SyncLoginRequest. getPostValues
 * sets userAgent to the product id and chooses the body by whether a Sync token is stored for that
 * id. getTokens adds an AuthSession read from the external preferences, and handleResponse then
 * appends its own token link. Results reach the callback directly on the current thread, and a
 * failure with a status other than 401 goes to the callback's onSuccess. Instances are created
 * only through start, which hands them to SessionManager.dispatch.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import app.strings.AppConfig2;
import app.appinfo.Product;
import app.roles.store.AccountLink;
import app.roles.store.AuthSession;

import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with the token of an external provider and, when a Sync token is already stored,
 * merges the external identity into it.
 */
public class ExternalAuthRequest extends SyncLoginRequest {

    /**
     * Prefix of the sso_id and of the merge_ids key, and the provider passed to the AuthSession in
     * getTokens.
     */
    private final String providerId;

    private ExternalAuthRequest(String providerId, LoginCallback callback) {
        super(callback);
        this.providerId = providerId;

        com.selbero.azimov.interfaces.PreferenceStore externalPrefs = SyncPrefs.getExternalPrefs();
        // Only the first provider id is stored; later requests with a different id leave it as it
        // is.
        if (!externalPrefs.contains("external_provider_id")) {
            externalPrefs.putString2("external_provider_id", this.providerId);
        }
    }

    public static void start(String providerId, LoginCallback callback) {
        ExternalAuthRequest request = new ExternalAuthRequest(providerId, callback);
        SessionManager.dispatch(request);
    }

    @Override
    protected Map<String, Object> getPostValues() {
        Map<String, Object> values = new HashMap<>();

        String remoteToken = Product.getInstance().getExternalToken();

        // Assigns the inherited userAgent (the token profile) as a side effect; getUrl and handleResponse read it
        // afterwards.
        userAgent = AppConfig.getProductId();
        String syncToken = SyncPrefs.getTokenForProfile(userAgent);
        // Example: provider "p" with external user id "7" gives "p:::7".
        String providerSessionToken = providerId + ":::" + getSessionToken();


        // With no stored Sync token, the login uses the external identity alone. With a token, the
        // else branch sends that token and merges the external identity into its account; getUrl
        // makes the same check to choose add_identity.
        if (TextUtils.isEmpty(syncToken)) {
            values.put("sso_id", providerSessionToken);
            values.put("sso_token", remoteToken);
            values.put("pid", userAgent);

            // A stored social network id is merged as well, with itself as both key and value, but
            // only when login is not required and the config flag allows it.
            if (!AttendeeSync.getInstance().isLoginRequired()) {
                String socialNetworkId = PreferenceStore.getInstance().getString("Sync_social_network_id", "");
                if (!TextUtils.isEmpty(socialNetworkId) && AppConfig2.syncLoginUseMergeid()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(socialNetworkId, socialNetworkId);
                        values.put("merge_ids", jsonObject.toString());
                        // Set only after merge_ids was added; it makes updateUserStore pass the
                        // new snapshot to the user store.
                        identityMerge = true;
                    } catch (JSONException e) {
                        Logger.log("XomoAuthRequest", "getPostValues", e);
                    }
                }
            }

        } else {
            values.put("token", syncToken);

            try {
                JSONObject jsonObject = new JSONObject();
                // Example: {"p:::7":"<external token>"}.
                jsonObject.put(providerSessionToken, remoteToken);
                values.put("merge_ids", jsonObject.toString());
                identityMerge = true;
            } catch (JSONException e) {
                Logger.log("XomoAuthRequest", "getPostValues", e);
            }
        }

        return values;
    }

    @Override
    protected List<AccountLink> getTokens() {
        // Starts from the base list, which is empty in SyncLoginRequest, so the AuthSession comes
        // before the TokenAccountLink that handleResponse appends.
        List<AccountLink> link = super.getTokens();

        com.selbero.azimov.interfaces.PreferenceStore externalPrefs = SyncPrefs.getExternalPrefs();
        String externalUserId = externalPrefs.getString2("external_user_id", "");
        String externalToken = externalPrefs.getString2("external_token", "");
        String refreshToken = externalPrefs.getString2("external_refresh_token", "");
        // Missing entries fall back to empty strings and an expiry of 0.
        long expiresAt = externalPrefs.getLong2("external_token_expires", 0L);

        link.add(new AuthSession(providerId, externalUserId, externalToken, refreshToken, expiresAt));

        return link;
    }

    @Override
    protected void requestNewSession() {
        // Reached from onResult when the request fails and getPriority() is not 401; here the
        // callback gets onSuccess and no UI refresh runs.
        listener.onSuccess();
    }

    /**
     * Allows subclasses to override the identification token.
     *
     * @return The user's external ID.
     */
    protected String getSessionToken() {
        return Product.getInstance().getExternalUserId();
    }

    @Override
    protected void notifyListener(boolean rolesLoaded, String _username, int errorCode) {
        // The username is dropped and the callback runs on the current thread, not through
        // LoginResultRunnable on the main thread.
        listener.onResult(rolesLoaded, errorCode);
    }
}
