package com.selbero.azimov.util.feedback;

/**
 * Feedback api to show a toast
 */
public interface ToastBuilder {
    ToastBuilder setText(String text);
    ToastBuilder setMessageRes(int text);
    ToastBuilder setDuration(ToastDuration duration);

    /**
     * Each implementation maps these to platform lengths. The toast implementation shows
     * INDEFINITE as LONG.
     */
    public enum ToastDuration {
        /**
         * Show the toast for a short period of time
         */
        SHORT,
        /**
         * Show the toast for a long period of time
         */
        LONG,
        /**
         * Never hide the toast
         */
        INDEFINITE
    }

    /**
     * Shows the toast
     */
    void show();

}
