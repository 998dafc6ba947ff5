/*
 * Runnable that dismisses the owning DownloadHandler's dialog and then, only when a file was
 * given, opens it with AppUtil.openPdf using the adapter's context.
 */
package com.selbero.azimov.adapters;

import java.io.File;

import com.selbero.azimov.util.AppUtil;

class DialogDismissTask implements Runnable {
    final DownloadHandler owner;
    final File file;

    DialogDismissTask(DownloadHandler downloadHandler, File file) {
        this.owner = downloadHandler;
        this.file = file;
    }

    @Override
    public void run() {
        this.owner.dialog.dismiss();
        if (this.file != null) {
            AppUtil.openPdf(this.owner.adapter.context, this.file);
        }
    }
}
