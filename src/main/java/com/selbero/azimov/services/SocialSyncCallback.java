/*
 * Handles the login result three ways. Null is passed on as null and false is passed on as false.
 * True submits the held task to the CPU executor without calling the callback here.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

/**
 * Listens  for  linkedin new  authentication  callback  result, and  resumes  profile  fetching if
 * successful.
 */
final class SocialSyncCallback implements BooleanListener {

    final Runnable runnable;
    final BooleanListener callback;

    SocialSyncCallback(Runnable runnable, BooleanListener callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        if(result == null) {
            callback.onResult(null);
        } else {
            if(result) {
                TaskExecutor.getCpu().execute(runnable);
            } else {
                callback.onResult(false);
            }
        }
    }
}
