/*
 * Posted to the main thread by FileDownloadListener, it opens the file as a PDF in the listener's
 * activity, then posts BoolHolder(false) on the event bus; a null file does nothing.
 */
package com.selbero.azimov.util;

import com.selbero.azimov.bus.BoolHolder;
import com.selbero.azimov.bus.EventBus;

import java.io.File;

class FileOpenTask implements Runnable {
    final File file;
    final FileDownloadListener parent;

    FileOpenTask(final FileDownloadListener parent, final File file) {
        this.parent = parent;
        this.file = file;
    }

    @Override
    public void run() {
        if (file != null) {
            AppUtil.openPdf(parent.activity, file);
            EventBus.getBus().post(new BoolHolder(false));
        }
    }
}
