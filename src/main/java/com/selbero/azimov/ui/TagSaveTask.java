/*
 * Runs the tag save off the main thread, then posts a completion runnable back to the main thread
 * once save returns.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.util.AppUtil;

class TagSaveTask implements Runnable {

    final View view;

    final TagSaveClickListener owner;

    TagSaveTask(TagSaveClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.owner.tagLoader.save();

        AppUtil.runOnMainThread(new SaveDoneRunnable(this));
    }

}
