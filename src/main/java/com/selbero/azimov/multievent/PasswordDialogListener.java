package com.selbero.azimov.multievent;

import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.view.SyncLoginDialog;

class PasswordDialogListener implements SyncLoginDialog.SyncLoginListener {

    final EventLauncher presenter;
    final String username;
    final String password;
    final EventItem event;

    /**
     * username and password are the expected credentials, compared against what the user enters.
     */
    PasswordDialogListener(EventLauncher presenter, String username, String password, EventItem event) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.event = event;
    }

    /**
     * Both entered values must match exactly to open the event. Any mismatch shows the failure
     * dialog, which can reopen this login.
     */
    @Override
    public void onLogin(final String username, final String password, String confirmation) {

        // They got the password right! Pass them along to the event we selected.
        if(username.equals(this.username) && password.equals(this.password)) {

            // now check and open.
            this.presenter.checkAndOpen(this.event);

        } else {
            // They got the password wrong, so show the failure dialog.
            this.presenter.authenticateAndOpen(this.username, this.password, this.event);
        }
    }

    @Override
    public void onInvalidInput() {
        // Invalid input shows the standard login failure dialog with the same expected
        // credentials, so the user can retry.
        this.presenter.showLoginFailure(this.username, this.password, this.event);
    }

    @Override
    public void onCancel() {
    }

}
