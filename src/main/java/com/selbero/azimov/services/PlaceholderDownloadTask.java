/*
 * Authenticated string download for the attendee service that supplies no payload.
 */
package com.selbero.azimov.services;

import android.content.Context;

import com.selbero.azimov.interfaces.StatusListener;

import java.io.IOException;

class PlaceholderDownloadTask extends AuthenticatedStringDownloader {
    final AttendeeSync service;

    PlaceholderDownloadTask(AttendeeSync service, Context context, String url, StatusListener callback) {
        super(context, url, callback);
        this.service = service;
    }

    @Override
    protected Object buildPayload() throws IOException {
        // Returns null, so whatever the base class does with the payload gets nothing.
        return null;
    }
}
