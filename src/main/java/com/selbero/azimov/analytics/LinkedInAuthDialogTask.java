/*
 * Runs on the main thread to show the login dialog for authUrl. The fields keep service,
 * requestToken and resultCallback from LinkedInLoginTask, so LinkedInResultListener and
 * TokenSaveTask can finish the flow once the dialog answers.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.view.LinkedInDialog;

import i.c.d.k_2;
import i.c.e.c_2;

/**
 * Runs the auth logic
 */
class LinkedInAuthDialogTask implements Runnable{
    final LinkedInLoginTask parent;
    final String authUrl;
    final c_2 service;
    final k_2 requestToken;
    final BooleanListener resultCallback;

    LinkedInAuthDialogTask(LinkedInLoginTask parent, String authUrl, c_2 service, k_2 requestToken, BooleanListener delivery) {
        this.parent = parent;
        this.authUrl = authUrl;
        this.service = service;
        this.requestToken = requestToken;
        this.resultCallback = delivery;
    }

    @Override
    public void run() {
        LinkedInDialog authDialog = new LinkedInDialog(parent.owner.activity, authUrl, "http://linkedincallback.example", new LinkedInResultListener(this));
        authDialog.show();
    }
}
