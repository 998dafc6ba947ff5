/*
 * Sends the invitation written in a MessageSendListener dialog. It passes the activity, the
 * message id and the current body and subject text to LinkedInUtils.postMessageAsync, then
 * dismisses the dialog and reports true to the owner's callback. Any exception skips the dismissal
 * and reports false.
 */
package com.selbero.azimov.services;

import android.content.DialogInterface;

import com.selbero.azimov.util.Logger;

class InviteFriendTask implements Runnable {

    final MessageSendListener inviteDialog;
    final DialogInterface dialog;

    InviteFriendTask(MessageSendListener messageDialog, DialogInterface dialog) {
        this.inviteDialog = messageDialog;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            LinkedInUtils.postMessageAsync(inviteDialog.activity, inviteDialog.message.getId(),
                    inviteDialog.bodyView.getText().toString(),
                    inviteDialog.subjectView.getText().toString());

            dialog.dismiss();
            inviteDialog.callback.onResult(true);
        } catch (Exception e) {
            Logger.log("com.selbero.azimov.services.LinkedIn", "inviteFriendToShareHisSchedule", e);
            inviteDialog.callback.onResult(false);
        }
    }
}
