package com.selbero.azimov.favorite;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.strings.TagConfig;
import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.schedule.LinkedEventFinder;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder;
import com.selbero.azimov.view.FavoriteView;

import java.util.Date;

/**
 * Handles registering for scheduled events
 *
 */
public class ScheduleAction extends FavoriteActionBase {

    /**
     * Shared by toggleRegistration and ScheduleConfirmClickListener, so every toggle updates the
     * calendar the same way.
     */
    protected FavoriteController.FavoriteListener callback;

    /**
     * Default constructor
     *
     * @param manager   The manager
     * @param activity  The activity
     * @param view      The view
     */
    public ScheduleAction(FavoriteController manager, androidx.fragment.app.FragmentActivity activity, FavoriteView view) {
        super(manager, activity, view);

        // create the callback
        this.callback = new ScheduleCallback(this);
    }

    /**
     * Require login
     *
     * @return True if login is required
     */
    private boolean requireLogin() {

        // this API requires the login flow to be previously completed
        if (!AttendeeSync.getInstance().hasDb()) {

            // trigger login and callback
            AttendeeSync.getInstance().loginOrSkip(activity, new ScheduleLoginListener(this));
            // The tap ends here, and ScheduleLoginListener ignores the login result, so
            // registering needs another tap.
            return true;
        }

        return false;
    }

    /**
     * Check for restricted type
     *
     * @return True if the type is restricted
     */
    private boolean checkRestrictedType() {
        // check for restrictions
        String[] types = AppConfig2.registrationRestrictionValues();

        // get the sort priority
        int op = item.getSortPriority();

        for (String type : types) {
            // Each configured value must parse as an integer, or parseInt throws
            // NumberFormatException.
            int typeId = Integer.parseInt(type);

            // Compared with the item's sort priority; the first match shows the restriction dialog
            // and blocks registration.
            if (op == typeId) {
                showDialog(SemanticStrings.registrationRestrictionMessage(),
                        AppConfig2.registrationCutoffTitle());
                return true;
            }
        }

        return false;
    }

    /**
     * Check blocked apps
     *
     * @return True if blocked
     */
    private boolean checkBlockedApps() {
        // check if disabled role
        String[] nonregistering = AppConfig2.nonregisteringRoles();

        // A missing role list is treated as empty, so no role is blocked.
        if (nonregistering == null) {
            nonregistering = new String[0];
        }

        for (String ignoreRole : nonregistering) {
            if (SyncPrefs.hasUserRole(ignoreRole)) {
                showWarning(SemanticStrings.registrationUnauthorizedMessage());
                return true;
            }
        }

        return false;
    }

    /**
     * Show an optional alert
     */
    private void showOptionalAlert() {
        int refCount = item.getStatus();

        // only alert when the reference count is zero
        if (refCount == 0) {
            String[] alertTypes = AppConfig2.registrationAlertValues();

            // get the sort priority
            int op = item.getSortPriority();

            // The alert does not stop the flow, and a value listed twice shows the alert twice.
            for (String alertType : alertTypes) {
                int alertTypeId = Integer.parseInt(alertType);

                if (op == alertTypeId) {
                    // show an alert
                    showDialog(SemanticStrings.favoriteAlertMessage(),
                            AppConfig2.registrationCutoffTitleOr(
                                    SemanticStrings.favoriteAlertTitle()));
                }
            }
        }
    }

    /**
     * Run the click listener flow
     */
    private void runClickFlow() {

        // Checks run in this order and the first that shows UI ends the flow, so at most one
        // blocking message appears per tap.
        if (requireLogin()) {
            return;
        }

        // check if a restricted role
        if (checkBlockedApps()) {
            return;
        }

        // check for restricted type
        if (checkRestrictedType()) {
            return;
        }

        // check if the scheduled event has expired
        if (checkExpired()) {
            return;
        }

        // handle event as registration
        if (isActionEnabled() && item instanceof EventItem2) {
            // check for linked event in progress
            EventItem2 linkedEventItem = LinkedEventFinder.getInstance().findLinked((EventItem2) item);

            // A linked event already in progress blocks the change; this check runs only when
            // conflict checks are on.
            if (linkedEventItem != null) {
                showConflictToast(linkedEventItem);
                return;
            }
        }

        if (tryHandleLocal()) {
            // handled locally
            return;
        }

        // now show an optional alert
        showOptionalAlert();

        // toggle the registration status
        toggleRegistration();
    }

    /**
     * Stores the state that a toggle asked for, once it is applied: not while a confirmation is
     * still open, which the user may cancel
     */
    void storeRegistered(boolean registered) {
        if (favoriteManager.getModel() instanceof EventItem2) {
            AgendaStore.setFavorite(favoriteManager.getModel().getIdentifier(), registered);
        }
    }

    @Override
    protected void onFavoriteClicked(View clicked) {
        runClickFlow();
    }

    @Override
    protected boolean isActionEnabled() {
        return AppConfig2.conflictRegistrationConflictCheckEnable();
    }

    /**
     * If an event is expired
     *
     * @return Boolean
     */
    protected boolean checkExpired() {
        if (item instanceof EventItem2) {

            EventItem2 scheduleItem = (EventItem2) item;

            // The config value is in seconds: 600 blocks changes from 10 minutes before the start
            // onward. An item with no start date never counts as expired.
            long bufferMs = AppConfig2.registrationCutoffTimeStartBuffer() * 1000L;
            Date startDate = scheduleItem.getStartDate();
            if (startDate != null && startDate.getTime() - bufferMs < System.currentTimeMillis()) {
                showWarning(SemanticStrings.registrationCutoffTimeStartAlertMessage());
                return true;
            }
        }

        return false;
    }

    /**
     * Toggle the registration
     */
    public void toggleRegistration() {
        // isSearchable is read as the registered state, here and in tryHandleLocal.
        boolean isRegistered = item.isSearchable();

        // With the popup switch on and the item registered, the positive flag decides; in every
        // other case, including switch off, the negative flag decides.
        boolean showDialog = (AppConfig2.eventRegistrationPopupEnabled() && isRegistered)
                ? AppConfig2.eventRegistrationPopupPositiveEnabled()
                : AppConfig2.eventRegistrationPopupNegativeEnabled();

        // Both paths pass 1 when not registered and 0 when registered, as
        // ScheduleConfirmClickListener does.
        if (showDialog) {
            // show conditional confirm
            int message = isRegistered ?
                    StringRes.schedule_event_registered_alert_message
                    :
                    StringRes.schedule_event_unregistered_alert_message;
            int negativeButton = isRegistered
                    ?
                    StringRes.schedule_event_registered_negative_button
                    :
                    StringRes.schedule_event_unregistered_negative_button;
            int positiveButton = isRegistered
                    ? StringRes.schedule_event_registered_positive_button
                    :
                    StringRes.schedule_event_unregistered_positive_button;

            // show the dialog
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle((AppConfig2.eventRegistrationPopupTitleEnabled()
                            ? item.name() : null))
                    .setMessage(message)
                    .setNegativeButton(negativeButton, new ScheduleCancelClickListener(this)) // dismiss
                    .setPositiveButton(positiveButton, new ScheduleConfirmClickListener(this, isRegistered))
                    .create();
            dialog.show();
        } else {

            // toggle without confirmation
            favoriteManager.createFavorite(callback,
                    activity,
                    (!isRegistered) ? 1 : 0);
            storeRegistered(!isRegistered);
        }
    }

    /**
     * Show a conflict toast
     *
     * @param linkedEventItem The conflicting event
     */
    private void showConflictToast(EventItem2 linkedEventItem) {
        // show the conflict notice
        String msg = linkedEventItem.parseTemplate(Controller.getContext(),
                SemanticStrings.registrationConflictRegistrationInProgressAlertMessage(),
                null, false);

        // show toast
        SnackbarBuilder builder = FeedbackFactory.createSnackbar(view);
        builder.text(msg);
        // LONG keeps the message up longer than the default duration.
        builder.setSnackDuration(ToastBuilder.ToastDuration.LONG);
        builder.show();
    }

    @Override
    protected void handleEventIds(long[] eventIds) {
        // check the available spots first when a tag is configured
        if (!TextUtils.isEmpty(TagConfig.getTag())) {
            // When a tag is configured, free spots are checked first; SessionCountCallback shows
            // the conflict dialog only if some remain.
            Product.getInstance().createDialog(activity,
                    "" + item.getIdentifier(), new SessionCountCallback(this, eventIds)).execute();

        } else {
            // Without a tag, the conflict dialog opens directly.
            super.handleEventIds(eventIds);
        }
    }

}
