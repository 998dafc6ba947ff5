/*
 * Handles the login dialog's confirm button by checking the form's three inputs. It then calls
 * onLogin with either a confirmation code or a user id and password, or calls onInvalidInput if
 * neither is valid.
 */
package com.selbero.azimov.view;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.util.feedback.FeedbackFactory;

class LoginConfirmListener implements DialogInterface.OnClickListener {

    final SyncLoginDialog dialog;

    LoginConfirmListener(SyncLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String userId = this.dialog.userIdInput.getText().toString();
        String password = this.dialog.passwordInput.getText().toString();
        String confCode = this.dialog.confCodeInput.getText().toString();

        // A confirmation code takes priority over everything else: the user id and password are
        // ignored and passed as null.
        if (!TextUtils.isEmpty(confCode)) {
            if (this.dialog.listener != null) {
                this.dialog.listener.onLogin(null, null, confCode);
            }
        } else if ((!TextUtils.isEmpty(userId) && this.dialog.usernameVisible) || !this.dialog.usernameVisible) {
            if (!TextUtils.isEmpty(password)) {
                if (this.dialog.listener != null) {
                    this.dialog.listener.onLogin(userId, password, null);
                }
            } else {
                // A missing user id and a missing password show the same message resource.
                if (this.dialog.showErrors) {
                    FeedbackFactory.createToast().setMessageRes(StringRes.login_password_error).show();
                }
                if (this.dialog.listener != null) {
                    this.dialog.listener.onInvalidInput();
                }
            }
        } else {
            if (this.dialog.showErrors) {
                FeedbackFactory.createToast().setMessageRes(StringRes.login_password_error).show();
            }
            if (this.dialog.listener != null) {
                this.dialog.listener.onInvalidInput();
            }
        }

        // The dialog closes on every path, including invalid input.
        this.dialog.dismiss();
    }
}
