/*
 * Holds the access token of the app's own account. It is built either from a JSON response, with
 * the expiry worked out from a lifetime in seconds, or from stored values. All token links report
 * the same fixed provider id, so a snapshot or a merged set keeps only one of them.
 */
package app.roles.store;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenAccountLink extends AccountLink {
    public TokenAccountLink(JSONObject json, long now) throws JSONException {
        token = json.getString("token");

        int timeout = json.getInt("seconds"); // seconds
        // Expiry is the given time plus the lifetime in milliseconds: now = 1,000 and seconds =
        // 3,600 give 3,601,000.
        expiresAt = now + TimeUnit.SECONDS.toMillis(timeout);

        refreshToken = json.getString("refresh");

        JSONObject user = json.getJSONObject("user");
        userId = user.getString("id");
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * The numeric user id is stored as its decimal string; saveLink turns it back into a long.
     */
    TokenAccountLink(long userId, String token, String refresh, long expiresAt) {
        this.userId = String.valueOf(userId);
        this.token = token;
        refreshToken = refresh;
        this.expiresAt = expiresAt;
    }

    @Override
    public String getProviderId() {
        // A constant, so every TokenAccountLink is equal to every other under AccountLink.equals.
        return "eb";
    }
}
