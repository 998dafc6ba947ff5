package com.selbero.azimov.ui;

/**
 * Reloads the list if the fragment still has an activity and is added
 */
class DelayedReloadTask implements Runnable {

    private final RefreshOnSuccessCallback reloadTask;

    DelayedReloadTask(RefreshOnSuccessCallback reloadTask) {
        this.reloadTask = reloadTask;
    }

	@Override
	public void run() {
		// Returns without reloading unless getActivity() is non-null and isResumed() is true. Both are checked when
		// the task runs, not when it is posted.
		if ((reloadTask.host.getActivity() == null) || (!reloadTask.host.isResumed())) {
			return;
		}

        reloadTask.host.restartLoader();
	}
}
