package com.selbero.azimov.interfaces;

import android.os.Bundle;

/**
 * Used to specify that an object is lifecycle aware.
 */
public interface LifecycleAware {

    /**
     * Constants pair with the callbacks below; restore and save carry a Bundle, and restart also
     * receives one.
     */
    enum LifecycleEvent {
        create,
        restore,
        save,
        stop,
        start,
        restart,
        /**
         * Its handler is the only callback returning a value, reporting whether the back press was
         * consumed.
         */
        back,
        resume,
        pause,
        destroy
    }

    /**
     * Process the on create event.
     */
    void onCreate();

    /**
     * Process recover state.
     */
    void onRestoreState(Bundle state);

    /**
     * Process start.
     */
    void onStart();

    /**
     * Process save state.
     */
    void onSaveState(Bundle state);

    /**
     * Process stop.
     */
    void onStop();

    /**
     * Process re-starts.
     */
    void onRestart(Bundle state);

    /**
     * Handle resume.
     */
    void onResume();

    /**
     * Handle a back press.
     *
     * @return true is the back press was handles, false otherwise
     */
    boolean handleBackPressed();

    /**
     * Handle a pause.
     */
    void onPause();

    /**
     * Handle a destroy.
     */
    void onDestroy();
}
