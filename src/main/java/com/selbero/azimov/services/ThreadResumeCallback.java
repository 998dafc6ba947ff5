/*
 * Resumes deferred work once a yes/no result arrives, or reports failure to a ListListener.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.ListListener;

final class ThreadResumeCallback implements BooleanListener {
    final Thread thread;
    final ListListener listener;


    ThreadResumeCallback(Thread thread, ListListener listener) {
        this.thread = thread;
        this.listener = listener;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null) {
            if (result.booleanValue()) {
                // Thread.run executes the thread's Runnable on the calling thread without starting
                // a new thread.
                thread.run();
            } else {
                // False and null both produce the same onMessage(null) signal.
                this.listener.onMessage(null);
            }
        } else {
            this.listener.onMessage(null);
        }

    }
}
