/*
 * Opens an event item picked from a list, either straight into the details activity or after
 * gating checks. onEventSelected looks up a two-entry credentials array named after the item id,
 * but only when the product is not supported; if one is found, it shows a password dialog. That
 * dialog's PasswordDialogListener calls checkAndOpen when the password matches and
 * authenticateAndOpen when it does not. checkAndOpen branches on the tile config: with images
 * shown it blocks status-0 items with a coming-soon alert, runs a login flow when no sync token
 * exists, or opens through ItemOpener; otherwise it starts PidDetailsActivity directly.
 */
package com.selbero.azimov.multievent;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.appinfo.DebugSettings;
import app.appinfo.Product;
import app.strings.SemanticStrings;

import com.selbero.azimov.PidDetailsActivity;
import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.ComingSoonHandler;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.view.SyncLoginDialog;

/**
 * Helper class for launching an Event, either directly or in the details activity.
 */
public class EventLauncher implements EventSelectListener {
    
    private androidx.fragment.app.FragmentActivity activity;

    /**
     * Tile configuration built from the activity; its isImageShown decides whether checkAndOpen
     * runs the gating checks or goes straight to the details activity.
     */
    private EventTileConfig helper;

    public EventLauncher(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
        this.helper = new EventTileConfig(this.activity);
    }

    private void launchDetails(EventItem item) {
        // Start details activity here
        Bundle extras = new Bundle();
        // The item travels as a Serializable extra under this fixed key, so EventItem must be
        // Serializable.
        extras.putSerializable("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ", item);
        Intent intent = new Intent(activity, PidDetailsActivity.class);
        intent.putExtras(extras);

        activity.startActivity(intent);
    }

    /**
     * Package-private so PasswordDialogListener can call it after a correct password;
     * onEventSelected calls it when no credentials apply.
     */
    final void checkAndOpen(EventItem item) {

        if (helper.isImageShown()) {

            // Status 0: the event is not available yet
            if (item.getStatus() == 0 &&
                    !DebugSettings.getInstance().isShowComingSoon()) {

                // The item is not opened here: the handler is notified and an alert shows, whose
                // OK button only dismisses it; the debug setting isShowComingSoon lets status-0
                // items fall through to the later branches.
                ComingSoonHandler.onComingSoon();
                AlertDialog.Builder adb;
                adb = new AlertDialog.Builder(activity);
                adb.setMessage(StringRes.multievent_coming_soon);
                adb.setPositiveButton(StringRes.ok, (dialog, which) -> {
                });
                adb.create().show();

            } else if (item.isLoginRequired() && !SyncPrefs.hasToken(String.valueOf(item.getId()))) {

                // Run with sync function
                item.runWithLogin(activity, () -> {
                    
                    // Open once logged in
                    openDetails(item);

                });

            } else {

                // Just launch as normal, you don't need username
                // or password to access it.
                openDetails(item);

            }

        } else {
            // With images hidden, none of the status or login checks run.
            launchDetails(item);
        }
    }

    /**
     * The username and password passed here are the expected values that PasswordDialogListener
     * compares against what the user enters; title and subtitle come from settings and default to
     * empty.
     */
    protected void showPasswordDialog(final String username, final String password, final EventItem item) {

        // Show login view
        SyncLoginDialog loginDialog = new SyncLoginDialog(activity, new PasswordDialogListener(this, username, password, item));

        // Disable errors
        loginDialog.setErrorsEnabled(false);
        loginDialog.setUsernameVisible(true);
        loginDialog.setTitle(Settings.getStringOrDefault("app_password_title", ""));
        loginDialog.setMessage(Settings.getStringOrDefault("app_password_subtitle", ""));
        loginDialog.setCancelable(false);

        // Show
        loginDialog.show();
    }

    /**
     * Only shows the retry dialog with the generic login-failure message; it neither authenticates
     * nor opens the item.
     */
    protected void authenticateAndOpen(final String username, final String password, final EventItem item) {
        this.showLoginDialog(username,
                password,
                item,
                SemanticStrings.loginDialogFailureDialogMessage());
    }


    @Override
    public void onEventSelected(EventItem item) {

        // Get the product
        Product product = Product.getInstance();
        // Stays null when the product is supported, which skips the password gate.
        String[] credentials = null;

        // Do not use credentials if it's a product
        if (!product.isSupported()) {

            // Get credentials
            credentials = ResourceUtils.getStringArray(
                    activity,
                    "pid_" + item.getId() + "_credentials");

        }

        // Example: for item id 42, a resource array pid_42_credentials holding two strings brings
        // up the password dialog; a null result or an array of any other length opens the item
        // through checkAndOpen.
        if (credentials == null || credentials.length != 2) {
            this.checkAndOpen(item);
        } else {
            this.showPasswordDialog(credentials[0], credentials[1], item);
        }
    }


    /**
     * A new ItemOpener is created for each open.
     */
    private void openDetails(EventItem item) {
        new ItemOpener(this.activity).onEventClicked(item);
    }

    /*
    ======================================================================
    Methods to show a dialog to indicate a login failure.
    ======================================================================
     */

    protected void showLoginFailure(final String username, final String password, final EventItem event) {
        // Reached from PasswordDialogListener.onInvalidInput; uses the same retry dialog as
        // authenticateAndOpen but with the password-error string.
        this.showLoginDialog(username, password,event,this.activity.getString(StringRes.login_password_error));
    }

    /**
     * Shared by both failure paths: Try again reopens the password dialog with the same expected
     * credentials, and Close just dismisses.
     */
    protected void showLoginDialog(final String username, final String password, final EventItem event, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage(message);
        builder.setPositiveButton(StringRes.login_try_again, (dialog, which) ->
                showPasswordDialog(username, password, event));
        builder.setNegativeButton(StringRes.close, null);
        builder.create().show();
    }

}
