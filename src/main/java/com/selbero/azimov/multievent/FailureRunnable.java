/*
 * Posted by LoadTask when it has no cursor; it reports the task's index to the callback's
 * onFailed.
 */
package com.selbero.azimov.multievent;

class FailureRunnable implements Runnable {
    final BaseMultiEventListFragment.LoadTask task;

    FailureRunnable(BaseMultiEventListFragment.LoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailed(this.task.index);
    }
}
