/*
 * Builds toasts. Each call to toast() returns a new builder whose setters only store a text, a
 * string resource and a duration; show() posts the toast to the main thread and shows it with the
 * Controller's context.
 */
package com.selbero.azimov.util;

import android.widget.Toast;

import com.selbero.azimov.Controller;
import com.selbero.azimov.util.feedback.ToastBuilder;

/**
 * Short messages to the user, shown as toasts on the main thread
 */
public final class MessageCenter {

    private MessageCenter() {
    }

    public static ToastBuilder toast() {
        return new AndroidToast();
    }

    /**
     * A toast of a text or a string resource
     */
    static final class AndroidToast implements ToastBuilder {

        /**
         * Takes precedence over textRes when it is not null.
         */
        private String text;
        /**
         * Zero means no resource is set.
         */
        private int textRes;
        private ToastDuration duration = ToastDuration.SHORT;

        @Override
        public ToastBuilder setText(final String text) {
            this.text = text;
            return this;
        }

        @Override
        public ToastBuilder setMessageRes(final int text) {
            this.textRes = text;
            return this;
        }

        @Override
        public ToastBuilder setDuration(final ToastDuration duration) {
            this.duration = duration;
            return this;
        }

        @Override
        public void show() {
            AppUtil.runOnMainThread(() -> {
                // Resolved inside the posted runnable: a text wins over a resource, and with
                // neither set an empty toast is shown. Any duration other than SHORT, null
                // included, gives LENGTH_LONG.
                String message = text != null ? text : textRes != 0 ? Controller.getContext().getString(textRes) : "";
                Toast.makeText(Controller.getContext(), message,
                               duration == ToastDuration.SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            });
        }
    }
}
