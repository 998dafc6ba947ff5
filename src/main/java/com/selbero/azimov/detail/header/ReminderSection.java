/*
 * Shows a calendar reminder row for an event and lets the user set reminders for it or its sibling
 * events. createView2 inflates the row and starts loadReminders, which reads the siblings on a
 * background executor and hands the result back to the main thread, where the list is swapped in
 * and the label, button and visibility are refreshed. A click opens either a chooser over all
 * siblings or the reminder picker for this event. FlaggedItem and FlaggedItemCopy events from the
 * EventBus, received between onCreate or onResume and onPause, update the stored flags and the
 * row.
 */
package com.selbero.azimov.detail.header;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.loader.content.CursorLoader;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.FlaggedItem;
import com.selbero.azimov.favorite2.FlaggedItemCopy;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.ui.ReminderPickerFragment;
import com.selbero.azimov.util.AgendaUtil;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Displays a reminder section
 */
public class ReminderSection extends DetailsSection implements LifecycleAware {

    /**
     * Starts as an empty Vector and is replaced by a new ArrayList on the main thread once
     * loadReminders has read it in the background. Until that load finishes, getState reports HIDDEN.
     */
    List<Reminder> reminders = new Vector<>();

    PermissionRequester calendarPermission = new PermissionRequester(Manifest.permission.WRITE_CALENDAR);

    WeakReference<Fragment> fragmentRef;

    public ReminderSection(@NonNull Cursor cursor2,
                           @NonNull BottomBarHolder bottomBarHolder,
                           @NonNull DataObject dataObject) {
        super(cursor2, bottomBarHolder, dataObject);

        fragmentRef = bottomBarHolder.getFragmentRef();
    }

    /**
     * True if this item's session is favorite or live, or if any loaded sibling has an alert or
     * reminder flag; with no session and an empty list it is false, which selects the add label.
     */
    private boolean hasReminders() {
        final Session session = item.getSession();
        if (session != null) {
            if (session.isFavorite() || session.isLive()) {
                return true;
            }
        }

        for (Reminder reminder : reminders) {
            if (reminder.hasAlert || reminder.hasReminder) {
                return true;
            }
        }

        return false;
    }

    private void loadReminders() {
        // The loader and a main-looper Handler are created on the calling thread; only
        // loadInBackground and the cursor reading run on the executor.
        final CursorLoader loader = ((EventItem2) item).createSiblingsLoader(context);
        final Handler handler = new Handler(context.getMainLooper());

        TaskExecutor.getDefault().execute(() -> {
            final Cursor cursor = loader.loadInBackground();
            final ArrayList<Reminder> loaded = new ArrayList<>();

            if (cursor != null) {
                try {
                    loaded.ensureCapacity(cursor.getCount());

                    while (cursor.moveToNext()) {
                        // Column positions come from EventItem2's shared column map, and
                        // formatTime combines the three time columns into the text shown for the
                        // sibling.
                        final int eventSerial = cursor.getInt(EventItem2.getColumnMap().getIndex(BaseColumns._ID));
                        final String time = EventItem2.formatTime(cursor.getString(EventItem2.getColumnMap().getIndex("event.time_start")),
                                cursor.getString(EventItem2.getColumnMap().getIndex("event.time_stop")),
                                cursor.getString(EventItem2.getColumnMap().getIndex("event.time_display")));

                        final EventItem2.EventReminders reminders = new EventItem2.EventReminders(new EventItem2(eventSerial));

                        // Siblings whose EventReminders are not valid are skipped, so the list may
                        // hold fewer entries than the cursor has rows.
                        if (reminders.isValid()) {
                            loaded.add(new Reminder(eventSerial, time,
                                    reminders.hasReminder(),
                                    reminders.hasAlert()));
                        }
                    }
                } catch (Throwable e) {
                    // On any failure the cursor is closed before the error is rethrown; on success
                    // it is closed once after the loop.
                    CursorUtils2.close(cursor);
                    throw e;
                }
            }

            CursorUtils2.close(cursor);

            handler.post(() -> {
                // A null cursor keeps the old list, so the section stays HIDDEN if nothing was
                // ever loaded; the views and visibility are refreshed either way.
                if (cursor != null) {
                    reminders = loaded;
                }
                updateReminderViews();
                updateVisibility();
            });
        });
    }

    /**
     * Fired when the reminder was clicked
     */
    final void onReminderClicked() {
        final EventItem2 eventItem = (EventItem2) item;

        // More than one sibling opens the chooser; with zero or one entry the picker opens
        // directly for this item's own serial.
        if (reminders.size() > 1) {
            showReminderChooser();
        } else {
            final long eventSerial = eventItem.getSerial();
            showReminderDialog(eventSerial);
        }
    }

    private void showReminderChooser() {
        String label = getReminderLabel(hasReminders());
        final FragmentActivity activity = getActivity();

        if (activity != null) {
            // Each pick is handled by ReminderDialogListener; Done only dismisses the dialog.
            final ReminderAdapter adapter = new ReminderAdapter(context, reminders);

            new AlertDialog.Builder(activity).setTitle(label)
                    .setAdapter(adapter, new ReminderDialogListener(ReminderSection.this,
                            activity)).setNegativeButton(StringRes.done, null).create().show();
        }
    }

    private void updateReminderViews() {
        // Called from the background load's callback and from bus events, which can arrive before
        // the row view is created.
        if (view == null) {
            return;
        }

        final ImageButton addToFavorite = (ImageButton) view.findViewById(IdResources.btn_reminder);

        // The button follows the item's session, and the title switches to the edit label when
        // hasReminders is true.
        AgendaUtil.updateReminderButton(item.getSession(), addToFavorite);
        final TextView textView = (TextView) view.findViewById(IdResources.title);
        textView.setText(getReminderLabel(hasReminders()));
    }

    /**
     * Is visible if enabled in app-config
     *
     * @return {@link Boolean} value
     */
    protected Boolean isAvailable() {
        return AppConfig2.enableReminders();
    }

    @Override
    public SectionItem.SectionState getState() {
        // With reminders disabled in config the section is detached; when enabled it is HIDDEN
        // until at least one sibling reminder is loaded and VISIBLE afterwards.
        if (isAvailable()) {
            if (reminders.isEmpty()) {
                return SectionItem.SectionState.HIDDEN;
            } else {
                return SectionItem.SectionState.VISIBLE;
            }

        } else {
            return SectionItem.SectionState.NOT_ATTACHED;
        }
    }

    @com.squareup.otto.Subscribe
    public void onCalendarChange(final FlaggedItem event) {
        // Both bus events go to updateReminderState with the event's session and enabled flag.
        updateReminderState(event.item, event.enabled);
    }

    @com.squareup.otto.Subscribe
    public void onReminderChange(final FlaggedItemCopy event) {
        updateReminderState(event.item, event.enabled);
    }

    @Override
    protected View createView2(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.section_reminder,
                parent, false);

        // The theme flag defaults to true, so the reminder image is hidden only when the flag is
        // explicitly off.
        if (!ResourceUtils2.getBoolean("THEME_DETAIL_SECTION_CALENDAR_REMINDER_IMAGE_ENABLED", true)) {
            ImageUtils.setVisibility(view.findViewById(IdResources.btn_reminder), View.GONE);
        }

        view.setOnClickListener(new ReminderClickListener(ReminderSection.this));

        // Each view creation starts a fresh background load of the sibling reminders.
        loadReminders();

        return view;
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

    private void updateReminderState(Session session, boolean enabled) {
        // The row is refreshed for any enabled event, and for a disabled one when it concerns this
        // item or matches a sibling below.
        if (item.equals(session) || enabled) {
            updateReminderViews();
        }

        if (!enabled && reminders != null) {
            // When a flag is turned off, the matching sibling, found by comparing the session id
            // with eventSerial, copies the session's favorite state into hasReminder and its live
            // state into hasAlert; only the first match is updated.
            for (Reminder reminder : reminders) {
                if (session.getId() == reminder.eventSerial) {
                    reminder.hasReminder = session.isFavorite();
                    reminder.hasAlert = session.isLive();
                    updateReminderViews();
                    break;
                }
            }
        }
    }

    private void showReminderDialog(final long id) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final ReminderPickerFragment fragment = new ReminderPickerFragment();

            final Bundle args = new Bundle();
            // The serial is handed to the picker under the "event_serial" argument key.
            args.putLong("event_serial", id);
            fragment.setArguments(args);

            if (!activity.isFinishing()) {
                fragment.show(activity.getSupportFragmentManager(), "dialog");
            }
        }
    }

    private String getReminderLabel(final boolean hasReminder) {
        // true gives the uppercased edit label, false the uppercased add label.
        return (hasReminder) ? SemanticStrings.detailEventReminderEdit().toUpperCase() : SemanticStrings.detailEventReminderAdd().toUpperCase();
    }

    @Override
    public void onCreate() {
        EventBus.register(this);
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart(Bundle bundle) {

    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * One sibling event in the chooser; title holds the formatted time and is what toString
     * returns, so the ArrayAdapter displays it. The two flags are mutable and rewritten by
     * updateReminderState.
     */
    static class Reminder {
        int eventSerial;

        String title;

        boolean hasReminder;

        boolean hasAlert;

        @Override
        public String toString() {
            return title;
        }

        private Reminder(final int eventSerial,
                         final String title,
                         final boolean hasReminder,
                         final boolean hasAlert) {

            this.eventSerial = eventSerial;
            this.title = title;
            this.hasReminder = hasReminder;
            this.hasAlert = hasAlert;
        }
    }

    /**
     * Rows use the reminder_sibling layout, with ArrayAdapter placing each reminder's text in the
     * layout's title view.
     */
    private static class ReminderAdapter extends ArrayAdapter<Reminder> {

        public ReminderAdapter(@NonNull Context context, @NonNull List<Reminder> data) {
            super(context, LayoutIds.reminder_sibling, IdResources.title, data);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);

            final Reminder reminder = getItem(position);

            // At most one icon shows: alert plus reminder shows the reminder icon, alert alone
            // shows the alert icon, and without an alert neither shows, even when hasReminder is
            // true.
            if (reminder.hasAlert) {
                if (reminder.hasReminder) {
                    view.findViewById(IdResources.ic_reminder).setVisibility(View.VISIBLE);
                    view.findViewById(IdResources.ic_alert).setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(IdResources.ic_reminder).setVisibility(View.INVISIBLE);
                    view.findViewById(IdResources.ic_alert).setVisibility(View.VISIBLE);
                }
            } else {
                view.findViewById(IdResources.ic_reminder).setVisibility(View.INVISIBLE);
                view.findViewById(IdResources.ic_alert).setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }
}
