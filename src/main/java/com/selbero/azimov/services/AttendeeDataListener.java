/*
 * Continues an EbApiRequest after an earlier step reports back: true resets retryCount2 and runs
 * execute again, while false or null ends the request through onResult(false).
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class AttendeeDataListener implements BooleanListener {

    final EbApiRequest owner;

    AttendeeDataListener(EbApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            owner.retryCount2 = 0;
            owner.execute();
        } else {
            owner.onResult(false);
        }
    }
}
