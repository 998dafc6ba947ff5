/*
 * Links dialogs and login requests for one FragmentActivity through the event bus. Static builders
 * create loading and logout dialogs and post each one wrapped in a BarcodeViewerEvent; a
 * registered instance then shows it on the activity's fragment manager under the event's tag. The
 * same instance acts on alert-button clicks and starts the login flow on a background thread when
 * a LinkedInLoginEvent arrives. It only receives events while registered: from onCreate, and again
 * after each onResume until the next onPause.
 */
package com.selbero.azimov.analytics;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.common.DialogArgs;
import com.selbero.azimov.events.AlertEvent;
import com.selbero.azimov.events.BarcodeViewerEvent;
import com.selbero.azimov.events.LinkedInLoginEvent;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.listeners.dialogs.LogoutDialogFragment;
import com.selbero.azimov.listeners.dialogs.ProgressDialogFragment;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;

/**
 * Attaches dialogs to the host activity and handles alert clicks
 * and LinkedIn login requests.
 */
public class LinkedInFragment implements LifecycleAware {

    /**
     * Read by LinkedInAuthDialogTask when it builds the login dialog.
     */
    volatile FragmentActivity activity;

    public LinkedInFragment(FragmentActivity activity) {
        this.activity = activity;

    }

    public static androidx.fragment.app.DialogFragment showEmptyLoadingDialog() {
        // Uses an empty message and id 0.
        return showLoadingDialog("", 0);
    }

    public static ProgressDialogFragment showLoadingDialog(String message, int id) {
        ProgressDialogFragment fragment = newLoadingDialog(message, id);
        EventBus.post(new BarcodeViewerEvent(fragment, "loading"));
        return fragment;
    }

    public static ProgressDialogFragment newLoadingDialog(String message, int id) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // The id is stored under the DialogArgs class name as its key.
        bundle.putInt(DialogArgs.class.getName(), id);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static androidx.fragment.app.DialogFragment createLogoutDialog(boolean isMultiDbWithPicker) {
        return buildLogoutDialog(isMultiDbWithPicker, null, false);
    }

    /**
     * Builds an instance of the dialog used to logout
     *
     * @param isMultiDbWithPicker
     * @param message
     */
    public static androidx.fragment.app.DialogFragment buildLogoutDialog(boolean isMultiDbWithPicker, String message, boolean action) {
        LogoutDialogFragment dialog = new LogoutDialogFragment();
        Bundle bundle = new Bundle();

        // Each argument is added only when set; with (false, null, false) the bundle stays empty
        // and the dialog gets no arguments at all.
        if (isMultiDbWithPicker) {
            bundle.putBoolean("is_multi_event", true);
        }
        if (message != null) {
            bundle.putString("message_text", message);
        }
        if (action) {
            bundle.putBoolean("defer_navigation", true);
        }

        if(!bundle.isEmpty()) {
            dialog.setArguments(bundle);
        }

        // As with the loading dialog, it is shown only if a registered instance receives the
        // posted event; the caller also gets the dialog back.
        EventBus.post(new BarcodeViewerEvent(dialog, "logout"));
        return dialog;
    }

    @Override
    public void onCreate() {
        EventBus.register(this);
    }

    @com.squareup.otto.Subscribe
    public void onAttachDialog(BarcodeViewerEvent event) {
        event.fragment.show(activity.getSupportFragmentManager(), event.tag);
    }

    /**
     * Attach the dialog to our host activity
     *
     * @param dialog to display
     */
    @com.squareup.otto.Subscribe
    public void onAttachDialog(LogoutDialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "logout");
    }

    /**
     * Handles a click on an alert button
     *
     * @param event describing the clicked alert
     */
    @com.squareup.otto.Subscribe
    public void onAlertClicked(AlertEvent event) {
        switch (event.type) {
            case LEADS_LOGOUT: {
                // Only the positive button of a LEADS_LOGOUT alert acts: it sets
                // prefs_ignore_leads_prompt and then logs out. Every other alert type or button is
                // ignored.
                if (event.button.equals(AlertEvent.AlertButton.POSITIVE)) {
                    Preferences.getInstance().putBoolean("prefs_ignore_leads_prompt", true);
                    AttendeeSync.getInstance().logout(activity);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Each event starts a new thread for the login work; LinkedInLoginTask passes back to the main
     * thread to show the dialog.
     */
    @com.squareup.otto.Subscribe
    public void onLinkedInLogin(LinkedInLoginEvent event) {
        // Create login logic
        new Thread(new LinkedInLoginTask(this, event)).start();
    }

    /**
     * Registers again after a pause; unregistering first keeps it from registering twice.
     */
    @Override
    public void onResume() {
        EventBus.unregister(this);
        EventBus.register(this);
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveState(Bundle bundle) {
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onRestart(Bundle bundle) {

    }

    @Override
    public void onStop() {

    }

    // Prompt id
    public enum AlertType {
        NO_ACTION, action, LEADS_LOGOUT}
}
