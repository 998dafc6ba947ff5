/*
 * Handles a boolean result for an ItemOpener. On false it logs the attendee out and shows a
 * generic login error toast. In either case it then posts a reload to the main thread.
 */
package com.selbero.azimov.multievent;

import app.strings.SemanticStrings;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class ResultHandler implements BooleanListener {
    final ItemOpener outer;

    ResultHandler(ItemOpener opener) {
        this.outer = opener;
    }

    @Override
    public void onResult(Boolean ok) {
        if (!ok) {
            AttendeeSync.getInstance().logout(outer.activity);

            FeedbackFactory.createToast()
                    .setText(SemanticStrings.loginErrorGenericMessage())
                    .show();
        }
        AppUtil.runOnMainThread(new ReloadTask(this));
    }
}
