/*
 * Starts a login on a background thread. It creates a client through LinkedInUtils, gets
 * requestToken from service.a() and authUrl from service.a(requestToken), and then passes both to
 * LinkedInAuthDialogTask on the main thread.
 */
package com.selbero.azimov.analytics;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.events.LinkedInLoginEvent;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.LinkedInUtils;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import i.c.b.b_2;
import i.c.d.k_2;
import i.c.e.c_2;

class LinkedInLoginTask implements Runnable {
    final LinkedInFragment owner;
    final LinkedInLoginEvent event;

    LinkedInLoginTask(LinkedInFragment owner, LinkedInLoginEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        BooleanListener resultCallback = event.getResultListener();
        c_2 service = LinkedInUtils.createClient();
        k_2 requestToken = null;
        try {
            requestToken = service.a();
        } catch (b_2 ex) {
            ex.printStackTrace();

            // Any failure ends the login with false; a message containing timestamp_refused also
            // shows a toast about the device time.
            if(null != ex.getMessage() && ex.getMessage().contains("timestamp_refused")) {
                FeedbackFactory.createToast().setMessageRes(StringRes.dialog_linkedin_check_device_time).show();
            }

            resultCallback.onResult(false);
            return;
        }

        String authUrl = service.a(requestToken);
        // showing the dialog needs to occur on the main thread
        AppUtil.runOnMainThread(new LinkedInAuthDialogTask(this, authUrl, service, requestToken, resultCallback));
    }
}
