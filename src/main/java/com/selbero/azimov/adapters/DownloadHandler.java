package com.selbero.azimov.adapters;

import android.app.ProgressDialog;

import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Callbacks;

import java.io.File;

/**
 * Ends a document download of an action-link tile: on the main thread, closes the progress dialog
 * and opens the downloaded file.
 */
class DownloadHandler implements Callbacks.DownloadCallback {
    final ActionLinksAdapter adapter;
    final ProgressDialog dialog;

    DownloadHandler(ActionLinksAdapter adapter, ProgressDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete(String url, File file, String type, boolean isCurrentlyVisible) {
        AppUtil.runOnMainThread(new DialogDismissTask(this, file));
    }
}
