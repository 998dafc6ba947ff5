/*
 * Main-thread task that builds and shows a Toast from its owner's current context, text and
 * duration.
 */
package com.selbero.azimov.util.feedback;

import android.widget.Toast;

class ToastShowRunnable implements Runnable {
    final ToastBuilderImpl owner;

    ToastShowRunnable(ToastBuilderImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, owner.text, owner.duration).show();
    }
}
