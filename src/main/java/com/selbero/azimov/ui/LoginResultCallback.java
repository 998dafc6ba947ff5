/*
 * Handles the result of the attendee login started by MultiEventPickerFragment2. true sends the
 * login action as a local broadcast and, if an attendee list exists, starts an attendee sync whose
 * result goes to BusPostListener. false shows a generic login error toast, and null does nothing.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.strings.SemanticStrings;

import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class LoginResultCallback implements BooleanListener {
    final MultiEventPickerFragment2 fragment;

    LoginResultCallback(MultiEventPickerFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean status) {
        if (status != null) {
            if (status) {
                // LocalBroadcastManager delivers this intent only to receivers registered inside
                // this app's process.
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(fragment.getContext());
                Intent broadcastIntent = new Intent(
                        "com.selbero.azimov.AttendeeAuthentication_Activity.INTENT_ACTION_LOGIN");
                broadcastManager.sendBroadcast(broadcastIntent);

                AttendeeSync syncService = AttendeeSync.getInstance();
                // Without an attendee list, only the broadcast is sent.
                if (syncService.hasAttendeeList()) {
                    syncService.syncAttendees((Context) fragment.getActivity(),
                            (BooleanListener) new BusPostListener(this));
                }
            } else {
                FeedbackFactory.createToast().setText(SemanticStrings.loginErrorGenericMessage())
                        .show();
            }
        }
    }
}
