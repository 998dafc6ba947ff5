/*
 * Finishes the login off the main thread: the token and the stored requestToken go through
 * service.a, and its result is saved before the callback gets true and a
 * LinkedInLoginResultEvent(true) is posted. LinkedInUtils.connect follows only when
 * recommendedLinkedIn is on.
 */
package com.selbero.azimov.analytics;

import app.strings.AppConfig2;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.navigation.events.LinkedInLoginResultEvent;
import com.selbero.azimov.services.LinkedInUtils;

import i.c.d.m;

class TokenSaveTask implements Runnable {
    final LinkedInResultListener callback;
    final String token;

    TokenSaveTask(LinkedInResultListener callback, String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        m saveTokenVerifier = new m(token);
        LinkedInAuthDialogTask owner = callback.owner;
        LinkedInUtils.saveAuthToken(owner.service.a(owner.requestToken, saveTokenVerifier));
        callback.owner.resultCallback.onResult(true);

        EventBus.post(new LinkedInLoginResultEvent(true));

        if (AppConfig2.recommendedLinkedIn()) {
            LinkedInUtils.connect();
        }
    }
}
