/*
 * Builds the bottom bar of an attendee detail screen with up to two buttons: one to email the
 * attendee and one to open a direct message conversation. Which buttons appear depends on app-wide
 * messaging settings; which step a tap leads to depends on the sender's data and the attendee's
 * own flags. The email path may end in an edit-profile prompt, a snackbar explaining why mail
 * cannot be sent, or a compose dialog that sends through AttendeeMessagingApi. The bar is rebuilt
 * whenever the sections refresh.
 */
package com.selbero.azimov.analytics;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.detail.DetailFeatureSpec;
import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.items.CursorItemFactory;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.ui.DirectMessageFragment;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.view.BottomBarView;

/**
 * Provides a controller class responsible for sending an email
 * or a direct message to the attendee.
 */
public class AttendeeEmailAction extends SectionsController {

    /**
     * Taken from the host once; every rebuild clears and refills this same bar.
     */
    private BottomBarView bottomBar;

    public AttendeeEmailAction(BottomBarHolder host, DetailFeatureSpec config) {
        super(host, config);

        bottomBar = host.getBottomBar();
        populateActions();
    }

    /**
     * Populate the actions view.
     */
    private void populateActions() {

        // The bar is cleared before any return, so buttons added by an earlier call do not remain.
        bottomBar.clear();
        // Compares the attendee's identifier with the value from getDbTimestamp; on a match the
        // bar stays empty.
        if (getAttendee().getIdentifier() == AttendeeSync.getInstance().getDbTimestamp()) {
            // disable the features for the current attendee
            return;
        }

        final boolean hasEmail = canEmail();
        final boolean hasMessage = canDirectMessage();

        // With neither feature available, the bar stays cleared and show() is not called.
        if (!hasEmail && !hasMessage) {
            return;
        }

        host.setVisible(true);
        bottomBar.clear();

        bottomBar.show();

        // show the mail button
        if (hasEmail) {
            String label = appContext.getString(StringRes.email);

            ActionItem.ActionItemBuilder builder
                    = new ActionItem.ActionItemBuilder(label, null);
            // Checks run in order and the first match wins. When instant messaging is off and
            // local attendee data exists, the sender branch runs whatever the recipient's flags;
            // otherwise the recipient's email flag and then the opt-out are checked before the
            // compose dialog opens.
            builder.onClick(() -> {
                boolean useInstantMessaging = AttendeeMessagingApi.getInstance().isInstantMessagingEnabled(appContext);

                if (!useInstantMessaging && AttendeeSync.getInstance().hasAttendeeData(appContext)) {
                    if (canEditEmail()) {
                        // offer to edit the attendee's own profile
                        AlertDialog.Builder alert = new AlertDialog.Builder(getFragmentManager())
                                .setMessage(appContext.getString(StringRes.attendee_email_sender_no_email_edit))
                                .setNegativeButton(StringRes.cancel, null)
                                .setPositiveButton(SemanticStrings.editButton(), (dialog, which) -> {
                                    // edit the current attendee
                                    Attendee.edit(AttendeeSync.getInstance().getDbTimestamp());
                                });
                        alert.create().show();
                    } else {
                        // message that the sender has no email
                        SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(bottomBar);
                        snackbar.text(appContext.getString(StringRes.attendee_email_sender_no_email));
                        snackbar.show();
                    }

                } else if (!AttendeeMessagingApi.hasEmailFlag(appContext, getAttendee())) {
                    SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(bottomBar);
                    // The attendee's name fills the message, for example to say that this person
                    // has no email.
                    snackbar.text(appContext.getString(StringRes.attendee_email_receiver_no_email, event.name()));
                    snackbar.show();
                } else if (!AttendeeMessagingApi.allowsEmail(appContext, getAttendee())) {
                    SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(bottomBar);
                    snackbar.text(appContext.getString(StringRes.attendee_email_receiver_opted_out, event.name()));
                    snackbar.show();
                } else {
                    showEmailDialog();
                }
            });

            builder.attachTo(bottomBar);

            builder.show();
        }

        // show the message button.
        if (hasMessage) {
            String label = appContext.getString(StringRes.bottom_direct_message);

            ActionItem.ActionItemBuilder builder
                    = new ActionItem.ActionItemBuilder(label, null);
            builder.onClick(() -> {
                // canDirectMessage only checks the app settings; this per-attendee check decides
                // at tap time whether the conversation opens.
                if (AttendeeMessagingApi.allowsInstant(getAttendee())) {
                    DirectMessageFragment.openConversation(event.getIdentifier());
                } else {
                    SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(bottomBar);
                    snackbar.text(appContext.getString(StringRes.attendee_direct_message_receiver_opted_out, event.name()));
                    snackbar.show();
                }
            });

            builder.attachTo(bottomBar);

            builder.show();
        }

        host.setVisible(true);
    }

    private Attendee getAttendee() {
        // The event shown must be an Attendee, or this cast throws ClassCastException.
        return (Attendee) event;
    }

    private boolean canDirectMessage() {
        // check the settings
        boolean ableToSendMessage
                = AttendeeMessagingApi.hasInstantFlag(appContext)
                && AttendeeMessagingApi.isInstantAllowed();
        return ableToSendMessage;
    }

    private boolean canEditEmail() {
        // Editing is offered only when the viewed record belongs to the signed-in attendee and
        // profile editing is enabled in the configuration.
        return AttendeeSync.getInstance().isAttendee(event)
                && AppConfig2.attendeesEnableProfileEditing();
    }

    private boolean canEmail() {
        // check the settings
        boolean ableToSendEmail
                = AttendeeMessagingApi.isEmailMessagingEnabled(appContext)
                && AttendeeMessagingApi.isEmailAllowed(appContext);
        return ableToSendEmail;
    }

    private void showEmailDialog() {
        // Inflate the popup layout
        View inflater = View.inflate(getFragmentManager(), LayoutIds.message_popup, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getFragmentManager())
                .setTitle(appContext.getString(StringRes.attendee_email_popup_title, event.name()))
                .setView(inflater)
                .setNegativeButton(StringRes.cancel, null)
                .setPositiveButton(StringRes.message_popup_send, null);
        final AlertDialog dialog = alert.create();
        // The send handler is attached after the dialog is shown, because getButton returns null
        // before then; replacing the button's listener stops the dialog from closing on its own,
        // so it stays open while the send runs or after a failure.
        dialog.setOnShowListener((diag) -> {
            Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveBtn.setOnClickListener((v) -> {
                // check for internet connection.
                if (!NetworkUtils.isInternetConnectionRequired()) {
                    return;
                }
                // Read the inputs
                TextView messageTV = (TextView) inflater.findViewById(IdResources.message_body);
                String body = messageTV.getText().toString().trim();
                // A body of only spaces counts as empty once trimmed; the error appears on the
                // field and nothing is sent.
                if (TextUtils.isEmpty(body)) {
                    messageTV.setError(appContext.getString(StringRes.attendee_email_body_mandatory));
                    return;
                } else {
                    ProgressDialog progressDialog = new ProgressDialog(getFragmentManager());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(appContext.getString(StringRes.attendee_email_sending));
                    // Not cancelable, so the user cannot dismiss the spinner while the request is
                    // in flight.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // The subject is optional and may be sent empty.
                    final String subject = ((TextView) inflater.findViewById(IdResources.message_subject)).getText().toString().trim();
                    // send the message request
                    AttendeeMessagingApi.getInstance().sendEmail(event.getIdentifier(), subject, body, (result) -> {
                        // The spinner closes on both outcomes; only success also closes the
                        // compose dialog.
                        progressDialog.dismiss();
                        if (result) {
                            // close the dialog
                            dialog.dismiss();
                            FeedbackFactory.createToast().setMessageRes(StringRes.attendee_email_sent_success).show();
                        } else {
                            // remain open on failure
                            FeedbackFactory.createToast().setMessageRes(StringRes.attendee_email_sent_failed).show();
                        }
                    });
                }
            });
        });
        // Display the dialog
        dialog.show();

    }

    @Override
    public void refreshSections() {
        super.refreshSections();
        // Runs after the parent refresh, so the bar matches the current attendee.
        populateActions();
    }

    @Override
    protected CursorItemFactory getSectionFactory() {
        return Product.getInstance().createSessionItem(event, host);

    }

}
