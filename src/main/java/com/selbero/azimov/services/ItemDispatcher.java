/*
 * Sends a social comment through the owning manager for each Attendee2 returned by its counter
 * store, in list order.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.model.Attendee2;

import java.util.List;

class ItemDispatcher implements Runnable {
    final SocialMessageManager owner;

    ItemDispatcher(SocialMessageManager socialMessageManager) {
        this.owner = socialMessageManager;
    }

    @Override
    public void run() {
        List<Attendee2> testQue = owner.counterStore.getAll();
        for (int i = 0; i < testQue.size(); i++) {
            owner.sendComment(testQue.get(i));
        }
    }
}
