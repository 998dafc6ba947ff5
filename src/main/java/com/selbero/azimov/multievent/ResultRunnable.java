/*
 * Posted by LoadTask to hand its rows and index to the callback's onLoaded on the handler's
 * thread.
 */
package com.selbero.azimov.multievent;

import java.util.List;

class ResultRunnable implements Runnable {
    final BaseMultiEventListFragment.LoadTask task;
    final List items;

    ResultRunnable(BaseMultiEventListFragment.LoadTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        this.task.callback.onLoaded(this.task.index, items);
    }
}
