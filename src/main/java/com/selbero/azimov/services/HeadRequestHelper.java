package com.selbero.azimov.services;

import com.selbero.azimov.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for a file's current ETag with a HEAD request, so that a partial download can
 * be resumed only when the file has not changed.
 */
final class HeadRequestHelper {

    /** The answer of a HEAD request */
    static final class EtagResult {
        /** The ETag header, or null when the server sent none */
        final String etag;

        EtagResult(String etag) {
            this.etag = etag;
        }
    }

    private HeadRequestHelper() {
    }

    /**
     * Runs the HEAD request on the calling thread.
     *
     * @return the result, or null when the request failed or did not answer 2xx
     */
    static EtagResult fetchEtag(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            return new EtagResult(connection.getHeaderField("ETag"));
        } catch (IOException e) {
            Logger.warn("HeadRequestHelper", "HEAD " + url + " failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
