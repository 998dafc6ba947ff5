package com.selbero.azimov.model;

import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.services.FileDownloader2;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Downloads a file of the FileCacher into its temp file; a complete download becomes the cached
 * file and goes to the cacher's callback, a failed one is dropped.
 */
class CacheDownloader extends FileDownloader2 {

    private final FileCacher owner;
    private final File temp;
    private final String url;
    private final String mimeType;
    private final File result;

    CacheDownloader(FileCacher owner, File temp, String url, DurationListener progressListener, boolean allowCache,
                    String mimeType, File result) {
        super(temp, url, progressListener, false, mimeType);
        this.owner = owner;
        this.temp = temp;
        this.url = url;
        this.mimeType = mimeType;
        this.result = allowCache ? result : temp;
    }

    /** The cacher has just deleted the temp file, so the whole file is asked for, with no validators. */
    @Override
    protected void addConditionalHeaders(HttpURLConnection connection) {
    }

    @Override
    protected void onResult(boolean success) {
        super.onResult(success);
        if (!success) {
            if (temp.exists() && !temp.delete()) {
                Logger.warn("com.selbero.azimov.model.FileCacher", "Could not delete temp: " + temp);
            }
            return;
        }
        if (result != temp && !temp.renameTo(result)) {
            Logger.warn("com.selbero.azimov.model.FileCacher", "Could not move " + temp + " to " + result);
            return;
        }
        if (owner.callback != null) {
            owner.callback.onComplete(url, result, mimeType == null ? "" : mimeType, false);
        }
    }
}
