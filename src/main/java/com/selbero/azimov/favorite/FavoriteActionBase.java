package com.selbero.azimov.favorite;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.types.FavoriteState;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.userdata.AgendaStore;
import com.selbero.azimov.interfaces.FavoriteController;
import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.AgendaUtil;
import com.selbero.azimov.view.FavoriteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base implementation for a favorite action
 *
 */
public abstract class FavoriteActionBase implements View.OnClickListener {

    final protected androidx.fragment.app.FragmentActivity activity;
    final protected DataObject item;
    final protected FavoriteView view;
    /**
     * Not final, unlike item, which keeps the model read in the constructor even if this field is
     * reassigned.
     */
    protected FavoriteController favoriteManager;

    /**
     * Default constructor
     *
     * @param fm       The favorite manager
     * @param activity The activity
     * @param view     The view
     */
    public FavoriteActionBase(FavoriteController fm, androidx.fragment.app.FragmentActivity activity, FavoriteView view) {

        this.activity = activity;
        this.favoriteManager = fm;
        this.view = view;

        // The model is read once here; later changes to the controller's model are not seen
        // through item.
        item = fm.getModel();
    }

    /**
     * Try to handle it locally instead
     *
     * @return True if handled
     */
    protected boolean tryHandleLocal() {

        // With the check off, the caller always goes on to its normal toggle.
        if (!isActionEnabled()) {
            // a conflict check is disabled
            return false;
        }

        // handle event as registration
        if (item instanceof EventItem2) {

            // only events that are not searchable are checked
            boolean searchable = item.isSearchable();

            // ScheduleAction reads isSearchable as the registered state, so conflicts are looked
            // up only when adding, not when removing.
            if (!searchable) {
                // check for event conflicts
                long[] eventIds = AgendaStore.findConflicts((EventItem2) item,
                        AppConfig2.conflictRegistrationCheckRequiredOnly());

                // A null or empty result means no conflict, and the normal flow continues.
                if (eventIds != null && eventIds.length > 0) {
                    // show the dialog
                    handleEventIds(eventIds);
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Check if the action is enabled
     *
     * @return Boolean
     */
    protected abstract boolean isActionEnabled();

    /**
     * Add to the calendar
     */
    protected void addToCalendar() {

        // add to calendar
        if (item instanceof EventItem2) {
            // update the calendar if available
            final PermissionRequester calendarAccess = new PermissionRequester(Manifest.permission.WRITE_CALENDAR);

            // Without calendar permission the calendar is left untouched and no permission request
            // is made.
            if (calendarAccess.isGranted()) {
                List<Session> sessions = new ArrayList<>();
                sessions.add(new EventItem2.EventReminders((EventItem2) item));
                // Only the clicked event's calendar entry is removed here, unlike updateCalendarReminder, which
                // applies all loaded items.
                AgendaUtil.deleteCalendarEvents(activity, null, sessions);
            }
        }
    }

    /**
     * Reserved for favorite click event
     *
     * @param clicked the clicked view
     */
    protected abstract void onFavoriteClicked(View clicked);

    /**
     * Final so every subclass goes through onFavoriteClicked.
     */
    @Override
    public final void onClick(View view) {
        onFavoriteClicked(view);
    }

    /**
     * Update the calendar reminder
     */
    protected void updateCalendarReminder() {

        // get calendar
        if (item instanceof EventItem2) {

            // update the calendar if available
            final PermissionRequester calendarAccess = new PermissionRequester(Manifest.permission.WRITE_CALENDAR);

            if (calendarAccess.isGranted()) {
                // has calendar access

                Boolean doAdd = AgendaUtil.isAddToCalendarDefault();
                // doAdd is unboxed in the test below, so the default must not be null.
                int calendarId = AgendaUtil.getDefaultCalendarId();

                // A calendar id of 0 or less means there is no default calendar, and nothing is
                // written.
                if (doAdd && calendarId > 0) {
                    // add/remove from calendar
                    AgendaUtil.applyCalendar(activity, calendarId, null, AgendaUtil.getAllSessions());
                }
            }
        }
    }

    /**
     * Show dialog to resolve registration conflict
     *
     * @param eventIds the event ids
     */
    protected void showEventsDialog(long[] eventIds) {

        String title;
        String message;
        String cancelCaption;
        String continueCaption;

        // The list is handed to BatchClickListener and then emptied by processQueue and
        // BatchCallback as each conflict is handled.
        List favoriteControllers = new ArrayList();

        // Every caller arrives with at least one id, found by tryHandleLocal.
        if (eventIds.length == 1) {
            // load single

            // one item only
            EventItem2 event = new EventItem2(eventIds[0]);

            // resolve the description
            FavoriteController controller = Product.getInstance().createNetworkSettings().buildItemView(event);
            favoriteControllers.add(controller);

            title = SemanticStrings.registrationConflictAlertTitle();

            // get the summary
            String descriptionNew = favoriteManager.getLabel();
            String descriptionOld = controller.getDescription();

            Context cx = activity.getApplicationContext();

            // parse the string
            descriptionNew = item.parseTemplate(cx, descriptionNew, null, false);
            // Each description is expanded against its own item: the new label against the clicked
            // item, the old one against the conflicting event.
            descriptionOld = event.parseTemplate(cx, descriptionOld, null, false);

            // load the strings
            message = descriptionOld + "\n" + descriptionNew;

            cancelCaption = SemanticStrings.registrationConflictNegativeButtonTitle();
            continueCaption = SemanticStrings.registrationConflictAffirmativeButtonTitle();

        } else {
            // load multiple

            // get the titles
            title = SemanticStrings.registrationConflictMultipleAlertTitle();
            message = SemanticStrings.registrationConflictMultipleAlertMessage();
            cancelCaption = SemanticStrings.registrationConflictMultipleAlertNegativeButtonTitle();
            continueCaption = SemanticStrings.registrationConflictMultipleAlertAffirmativeButtonTitle();

            // add the event IDs
            for (long eventId : eventIds) {
                // Controllers are queued in the order of eventIds, and processQueue works through
                // them in that order.
                EventItem2 event = new EventItem2(eventId);

                // load into the list
                favoriteControllers.add(
                        Product.getInstance().createNetworkSettings().buildItemView(event));
            }

        }

        // show a dialog
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelCaption, null) // dismiss
                .setPositiveButton(continueCaption, new BatchClickListener(this, favoriteControllers))
                .create();
        dialog.show();
    }

    /**
     * Show a neutral dialog
     *
     * @param message        The message
     * @param title          The title
     * @param caption        The caption
     * @param clickListener  The click listener
     */
    protected void showNeutralDialog(String message,
                                     String title, String caption,
                                     DialogInterface.OnClickListener clickListener) {
        // show a dialog
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(caption, clickListener)
                .create();
        dialog.show();
    }

    /**
     * Show a quick dialog
     *
     * @param message       The message
     * @param title         The title
     */
    protected void showDialog(String message, String title) {
        // android.R.string.ok is the platform's localized OK label; with a null listener the
        // button only dismisses.
        showNeutralDialog(message, title, activity.getString(android.R.string.ok), null);
    }

    /**
     * Show a warning
     *
     * @param message The message
     */
    protected void showWarning(String message) {
        String caption = activity.getString(StringRes.warning);
        showDialog(message, caption);
    }

    /**
     * Handle the event IDs
     */
    protected void handleEventIds(long[] eventIds) {
        showEventsDialog(eventIds);
    }

    /**
     * Process the queue
     */
    void processQueue(List<FavoriteController> items) {
        // Takes the first conflicting controller; the list must not be empty here.
        FavoriteController controller = items.remove(0);
        // BatchCallback continues with the rest of the list, and PENDING below is posted only for
        // this first controller.
        controller.createFavorite(new BatchCallback(this, items), activity, 0);

        // notify that the favorite is pending
        EventBus.post(new FavoriteEvent(FavoriteState.PENDING, controller.getModel(), this));
    }

}
