/*
 * Receives the outcome of a token refresh started by AuthenticatedStringDownloader.startWithAuth.
 * Success resumes the pending request, and a 401 while authorization is mandatory opens the login
 * screen. Any other failure logs a warning and reports failure to the downloader's listener.
 */
package com.selbero.azimov.services;

import android.content.Context;
import android.content.Intent;

import app.strings.AppConfig2;

import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.interfaces.IndexListener;
import com.selbero.azimov.util.Logger;

class TokenRefreshListener implements IndexListener {
  final AuthenticatedStringDownloader owner;

    TokenRefreshListener(AuthenticatedStringDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onIndexChanged(
        final boolean success,
        final int statuscode
    ) {
        if (success) {
            // execute the download now that we have the token
            owner.executeRequest();
        } else {
            if (statuscode == java.net.HttpURLConnection.HTTP_UNAUTHORIZED && AppConfig2.authorizeMandatory()) {
                // start the login activity
                Context context = owner.context;
                // The login screen is started from the downloader's stored context; the request is
                // not resumed and its listener is not told.
                context.startActivity(new Intent(context, LoginFragmentActivity.class));
            } else {
                // complete the download with error
                Logger.warn(
                    "XomoApiStringDownloaderWithAuth",
                    "Error when refreshing Token");
                owner.listener.onStatus(false, null, true);
            }
        }
    }
}
