package com.selbero.azimov.interfaces;

import com.selbero.azimov.widget.progress.ProgressIndicator.DismissReason;

/**
 * Screens that receive progress data and a progress listener.
 */
public interface TrackableScreen extends ProgressListener, LifecycleAware {

    /**
     * Show the progress dialog.
     */
    void showProgress();

    /**
     * Set the title.
     *
     * @param title the title
     */
    void setTitleText(String title);

    /**
     * Set the progress listener.
     *
     * @param progressListener the listener to set
     */
    void setProgressListener(DismissReason progressListener);
}
