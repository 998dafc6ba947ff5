/*
 * Sends a request authorized by the stored profile token, which goes both in an
 * "Authorization-Token" header and in a "token" query parameter. startWithAuth first checks that a
 * token and a network are present, and reports failure to the listener if either is missing. When
 * the stored expiry time has passed, it refreshes the token with a TokenRefreshListener, which
 * resumes the request through executeRequest once the refresh succeeds.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.interfaces.StatusListener;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

@Deprecated
public class AuthenticatedStringDownloader extends JsonPostApi {
    /**
     * Used to read the token expiry, to start the refresh, and by TokenRefreshListener to open the
     * login screen.
     */
    protected Context context;

    public AuthenticatedStringDownloader(final Context context, final String url, final StatusListener listener) {
        super(url, listener);
        this.context = context;
    }

    /**
     * Package-private so TokenRefreshListener can resume the request after a refresh;
     * SessionManager performs the actual dispatch.
     */
    final void executeRequest() {
        SessionManager.dispatch(this);
    }

    @Override
    protected boolean prepareConnection(HttpURLConnection connection) throws IOException {
      // add the right header to the connection
      connection.setRequestProperty("Authorization-Token", SyncPrefs.getTokenForProfile(userAgent));

      // make the connection call super
      return super.prepareConnection(connection);
    }

    @Override
    public String getUrl() {
        // Example: "/a" becomes "/a?token=T", while "/a?x=1" becomes "/a?x=1&token=T".
        return url + (url.contains("?") ? "&" : "?") + "token=" + SyncPrefs.getTokenForProfile(userAgent);
    }


    public void startWithAuth() {
        if (TextUtils.isEmpty(SyncPrefs.getTokenForProfile(userAgent))) {
            Logger.warn("XomoApiStringDownloaderWithAuth", "No Token available");

            // execute the listener
            listener.onStatus(false, null, true);
        } else if (!NetworkUtils.isNetworkAvailable()) {
            Logger.warn("XomoApiStringDownloaderWithAuth", "No Internet connection");

            // execute the listener
            listener.onStatus(false, null, true);
        } else {
            // Expiry is in epoch milliseconds; a current time equal to it still counts as valid.
            long epochMillis = SyncPrefs.getDefaultTokenExpires(context);

            // check if the token has expired
            if (System.currentTimeMillis() > epochMillis) {
                // get a new token from the server
                SyncRefreshTokenRequest.start(context, new TokenRefreshListener(this));
            } else {
                // execute the download
                executeRequest();
            }
        }
    }
}
