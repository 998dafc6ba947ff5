/*
 * Runnable that first shows the owner fragment's loading indicator and then starts its loader.
 */
package com.selbero.azimov.ui;

class ShowContentTask implements Runnable {

    final ResultCallback2 owner;

    ShowContentTask(final ResultCallback2 contentLoadCallback) {
        this.owner = contentLoadCallback;
    }

    @Override
    public void run() {
        //show loading and start loading the content
        owner.owner.setLoadingVisible(true);
        owner.owner.startLoader();
    }

}
