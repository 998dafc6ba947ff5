/*
 * Downloads the attendee database and reads the response's X-Db-Info header before the body is
 * handled. It turns that header into a key and stores it against the target database file.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.DurationListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

class AttendeeDbDownloader extends FileDownloader2 {
    final AttendeeSync service;
    final File dbFile;

    AttendeeDbDownloader(AttendeeSync service, File file, String url, DurationListener durationListener, BooleanListener callback, File dbFile) {
        super(file, url, durationListener, callback);
        this.service = service;
        this.dbFile = dbFile;
    }

    @Override
    protected boolean hasResponseBody(HttpURLConnection urlConnection) throws IOException {
        String dbInfo = urlConnection.getHeaderField("X-Db-Info");
        // Runs before super.hasResponseBody, so the key is stored before any body handling and
        // before the download callback validates the file.
        String dbKey = service.generateDbKey(dbInfo);
        service.storeDbKey(dbKey, dbFile);
        return super.hasResponseBody(urlConnection);
    }
}
