/*
 * Shows sync progress in the action bar's custom view, which must exist before construction. The
 * constructor hides the home, title and up displays. onProgress posts a ProgressRunnable to the
 * main looper that sets the spinner and restores those displays at 100 or more. onStatusText
 * ignores its text and runs ActionBarIconSetup on the main thread, which replaces the spinner with
 * a refresh icon.
 */
package com.selbero.azimov.favorite2;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.interfaces.ProgressListener;
import com.selbero.azimov.util.AppUtil;

public class SyncProgressView implements ProgressListener {

    ActionBar dialog;
    ProgressBar progressBar;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SyncProgressView(final ActionBar dialog) {
        this.dialog = dialog;
        this.progressBar = (ProgressBar) this.dialog.getCustomView()
                .findViewById(IdResources.circular_progress);
        this.dialog.setDisplayShowHomeEnabled(false);
        this.dialog.setDisplayShowTitleEnabled(false);
        this.dialog.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onProgress(final int n) {
        this.handler.post(new ProgressRunnable(this, n));
    }

    @Override
    public void onStatusText(final String s) {
        AppUtil.runOnMainThread(new ActionBarIconSetup(this));
    }

}
