package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.StatusListener;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Api request that sends a JSON content type header
 */
@Deprecated
public class JsonPostApi extends StringDownloader {

    /**
     * Same as StringDownloader, except every request carries a JSON content type header. The
     * header is set before the superclass prepares the connection.
     */
    public JsonPostApi(String url, StatusListener listener) {
        super(url, listener);
    }

    /**
     * Add the content type header
     */
    @Override
    protected boolean prepareConnection(HttpURLConnection connection)
            throws IOException {
        // set the header
        connection.setRequestProperty("Content-Type", "application/json");

        // call super
        return super.prepareConnection(connection);
    }

}
