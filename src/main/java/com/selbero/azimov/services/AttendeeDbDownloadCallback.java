/*
 * Finishes an attendee database download. It clears the service's syncing state first, then
 * accepts the file only if it is non-empty and passes the key check. An accepted file is handed to
 * the service as pending and attached if no database is attached yet. A rejected file is deleted,
 * and the caller's listener gets the final outcome.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.util.Logger;

import java.io.File;

class AttendeeDbDownloadCallback implements BooleanListener {
    final AttendeeSync service;
    final File dbFile;
    final String dbName;
    final BooleanListener callback;

    AttendeeDbDownloadCallback(AttendeeSync service, File dbFile, String dbName, BooleanListener callback) {
        this.service = service;
        this.dbFile = dbFile;
        this.dbName = dbName;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean zipped) {
        // Cleared before any checks, so syncing ends even when the file is later rejected.
        service.clearSyncing();

        if (zipped != null && zipped.booleanValue()) {
            // An empty file counts as a failed download even if the transfer itself reported
            // success.
            if (dbFile.length() == 0) {
                zipped = false;
                Logger.warn("com.selbero.azimov.services.AttendeeApi", "Downloaded an Attendee DB of 0 bytes. " + dbName);
                FileDownloader2.deleteFiles(dbFile.getPath());
            } else {
                String key = service.getDbKey(dbFile);
                // The key used here is the one AttendeeDbDownloader stored for this file from the
                // response header.
                if (!service.isDbValid2(dbFile, key)) {
                    zipped = false;
                    FileDownloader2.deleteFiles(dbFile.getPath());
                } else {
                    service.setPendingDbFile(dbFile);
                    if (!service.isDbAttached()) {
                        service.attachDb();
                    }
                }
            }
        }

        // A null result passes through unchanged, because only a true result is inspected above.
        callback.onResult(zipped);
    }
}
