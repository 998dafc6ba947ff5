/*
 * Acts on the outcome of an earlier step for a MessageSendListener. On true it calls the stored
 * thread's run method, which runs on the calling thread and starts no new thread. False is
 * reported to the owner's callback as false, and null as null.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class InviteResultListener implements BooleanListener {

    final MessageSendListener owner;
    final Thread thread;

    InviteResultListener(MessageSendListener owner, Thread thread) {
        this.owner = owner;
        this.thread = thread;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null) {
            if (result) {
                thread.run();
            } else {
                owner.callback.onResult(false);
            }
        } else {
            owner.callback.onResult(null);
        }

    }
}
