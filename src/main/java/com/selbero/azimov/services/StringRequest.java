/*
 * Request that reads the whole response as a string and hands it to a ResponseListener along with
 * the request URL; every notification is skipped when the listener is null.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * A request that loads a String from the response
 */
public class StringRequest extends BaseRequest {

    protected Context context;
    protected String url5;
    protected ResponseListener listener;

    /**
     * This constructor leaves context null.
     */
    public StringRequest(String u5, ResponseListener listener) {
        this.url5 = u5;
        this.listener = listener;
    }

    public StringRequest(final Context context, String u5, ResponseListener listener) {
        this.context = context;
        this.url5 = u5;
        this.listener = listener;
    }

    @Override
    protected void onResult(boolean connected) {
        // Only the not-connected case is handled here: it is logged and reported as a null
        // response.
        if (!connected) {
            Logger.log("StringRequest", "No network connection");
            if (listener != null) {
                listener.onResponse(null);
            }
        }
    }

    @Override
    protected void onSuccess(final HttpURLConnection connection) throws IOException {
        String response = readResponse(connection);

        // notify callers
        if (listener != null) {
            // A null read is reported through onResponse(null), the same call used when there is
            // no network.
            if (response == null) {
                listener.onResponse(null);
            } else {
                listener.onResponseWithUrl(response, url5);
            }
        }
    }

    @Override
    protected boolean prepareConnection(final HttpURLConnection connection) throws IOException {
        super.prepareConnection(connection);
        // Whatever the superclass does to the connection is kept, but its return value is replaced
        // by false.
        return false;
    }

    @Override
    public String getUrl() {
        return url5;
    }

    /**
     * The listener to get response when data is loaded.
     */
    public interface ResponseListener {

        void onResponse(String response);

        /**
         * Receives a non-null response together with the URL it was loaded from.
         */
        void onResponseWithUrl(String response, String url);
    }
}
