/*
 * A StringRequest that always uses the GET method and sets a JSON Content-Type header on the
 * connection after the parent's own setup.
 */
package com.selbero.azimov.services;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;

public class JsonGetRequest extends StringRequest {
    public JsonGetRequest(Context context, String url, StringRequest.ResponseListener listener) {
        super(context, url, listener);
    }

    @Override
    protected boolean prepareConnection(HttpURLConnection connection) throws IOException {
        // The parent's setup runs first, so the header set next replaces any Content-Type the
        // parent put on the connection.
        super.prepareConnection(connection);
        connection.setRequestProperty("Content-Type", "application/json");
        return false;
    }

    @Override
    public String getRequestMethod() {
        return BaseRequest.HttpMethod.GET.name();
    }
}
