/*
 * Adds an Authorization-Token header to the JSON request setup. The token comes from
 * SyncPrefs.getTokenForProfile, which is looked up with the request's userAgent.
 */
package com.selbero.azimov.services;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * This is a base class for Android service calls.
 *
 *
 */

@Deprecated
public abstract class AuthorizedJsonRequest extends JsonRequest {

    protected final Context context;

    protected AuthorizedJsonRequest(Context context) {
        this.context = context;
    }

    @Override
    protected boolean prepareConnection(HttpURLConnection urlConnection) throws
            IOException {
        // The parent setup runs first, so JsonRequest's Content-Type header is already set before
        // the token header is added.
        super.prepareConnection(urlConnection);
        // add the token
        urlConnection.setRequestProperty("Authorization-Token",
                SyncPrefs.getTokenForProfile(userAgent));
        return false;
    }
}
