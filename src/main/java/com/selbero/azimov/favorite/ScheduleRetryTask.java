package com.selbero.azimov.favorite;

/**
 * Shows the events dialog for the pending event ids
 *
 */
class ScheduleRetryTask implements Runnable {

    final SessionCountCallback callback;

    ScheduleRetryTask(SessionCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the main thread because showEventsDialog builds and shows an AlertDialog.
        callback.action.showEventsDialog(callback.ids);
    }

}
