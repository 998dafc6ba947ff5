package com.selbero.azimov.ui;

class ShowContentTask implements Runnable {

    final ContentLoadCallback owner;

    ShowContentTask(final ContentLoadCallback contentLoadCallback) {
        this.owner = contentLoadCallback;
    }

    @Override
    public void run() {
        //show loading and start loading the content
        owner.owner.setLoadingVisible(true);
        owner.owner.startLoader();
    }

}
