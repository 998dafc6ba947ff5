/*
 * Marks every request built on it as JSON: after BaseRequest's own connection setup, it sets the
 * Content-Type header to application/json.
 */
package com.selbero.azimov.services;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Subclass of the baseRequest.
 *
 *
 */
@Deprecated
public abstract class JsonRequest extends BaseRequest {
    @Override
    protected boolean prepareConnection(HttpURLConnection urlConnection) throws IOException {
        super.prepareConnection(urlConnection);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        return false;
    }
}
