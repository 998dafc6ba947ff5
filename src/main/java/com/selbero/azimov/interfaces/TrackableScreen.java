package com.selbero.azimov.interfaces;

import com.selbero.azimov.util.feedback.SnackbarBuilder.DismissReason;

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
     * The prompt shown by the screen was dismissed.
     *
     * @param reason why it was dismissed
     */
    void onDismissed(DismissReason reason);
}
