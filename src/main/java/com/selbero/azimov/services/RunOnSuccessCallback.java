/*
 * Turns a Boolean result into an action: true starts the given thread, false reports false to the
 * fallback, and null reports null, each with a null second argument. Thread.start may run only
 * once.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.ResultListener;

final class RunOnSuccessCallback implements BooleanListener {
    final Thread thread;
    final ResultListener fallback;

    RunOnSuccessCallback(Thread thread, ResultListener fallback) {
        this.thread = thread;
        this.fallback = fallback;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null) {
            if (result) {
                thread.start();
            } else {
                fallback.onResult(false, null);
            }
        } else {
            fallback.onResult(null, null);
        }
    }
}
