/*
 * Runnable that calls openLoader on the ItemOpener owning the given ResultHandler.
 */
package com.selbero.azimov.multievent;

class ReloadTask implements Runnable {
    final ResultHandler outer;

    ReloadTask(ResultHandler resultHandler) {
        outer = resultHandler;
    }

    @Override
    public void run() {
        outer.outer.openLoader();
    }
}
