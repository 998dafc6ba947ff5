package com.selbero.azimov.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.strings.SemanticStrings;
import c.c.a.a.b_2;

import com.selbero.azimov.ArrayRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.FlaggedItem;
import com.selbero.azimov.favorite2.FlaggedItemCopy;
import com.selbero.azimov.interfaces.Session;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.AgendaUtil;
import com.selbero.azimov.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reminders: picks the reminder time for a session
 * and whether the session goes into the calendar.
 */
public class ReminderPickerFragment extends ListLoadingFragment {

	// reminder content and values
	protected String[] reminderLabels;
	/**
	 * Runs parallel to reminderLabels: one index num picks both the label and its value. Both
	 * arrays are loaded in addReminderRows.
	 */
	protected int[]	 reminderValues;

	// reminder
	public Session reminder;
	/**
	 * Starts at the global default reminder. It changes only when a value is applied to all
	 * entries.
	 */
	protected int savedReminder;
	/**
	 * Starts at the session's own type and is set again on every selection.
	 */
	public int selectedReminder;

	// save state
	protected boolean addedToCalendar;

	/**
	 * Calendar permissions
	 */
	PermissionRequester writeCalendarPermission = new PermissionRequester(Manifest.permission.WRITE_CALENDAR);
	/**
	 * The calendar rows are filled only when both the write and the read permission are granted.
	 */
	PermissionRequester readCalendarPermission  = new PermissionRequester(Manifest.permission.READ_CALENDAR);

	/**
	 * Fragment Views
	 */

	protected View noEntryRow;

	protected View addSessionRow;

	protected View calendarLinkRow;

	protected View calendarDivider;

	/**
	 * Adapters
	 */

	// create the reminder adapter
	private ArrayAdapter<String> createReminderAdapter() {
		// reminderLabels must already be loaded; addReminderRows loads it just before this call.
		return new CheckmarkAdapter(this, getActivity()
				, 					LayoutIds.row_title_checkmark
				, 					IdResources.title
				,					reminderLabels);
	}

	// tracking setup
	@Override
	protected void onInitialize() {
		trackingName = "Reminder Picker";
		trackOnCreate = true;
	}

	/**
	 * Post the calendar state of this entity
	 * 
	 * @param toCalendar whether the session is in the calendar
	 */
	final void updateCalendarEntry(boolean toCalendar) {
		// Posts a FlaggedItem; postCalendarState posts a FlaggedItemCopy for the same session.
		EventBus.post(new FlaggedItem(this.reminder, toCalendar));
	}

	/**
	 * Show a dialog.
	 * 
	 * @param num the index in question
	 */
	protected void showReminderOptions(final int num) {

		// build a dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// num must be a valid index into reminderLabels.
		builder.setTitle(reminderLabels[num]);
		builder.setMessage(reminder.getTrack());
		builder.setCancelable(true);

		// create the dialog buttons
		builder.create();
		// show() builds the dialog from the builder again, so buttons added after create() still
		// appear. Both buttons get the same index.
		builder.setPositiveButton(reminder.getImageUrl(), new CheckOnClickListener(this, num));
		builder.setNeutralButton(reminder.getTitle(), new UncheckOnClickListener(this, num));

		// show
		builder.show();
	}

	/**
	 * Refresh the calendar rows
	 */
	protected void refreshCalendarRows() {

		// checkmarks
		ImageView noEntryCheck = (ImageView) noEntryRow.findViewById(IdResources.checkmark);
		ImageView addSessionCheck = (ImageView) addSessionRow.findViewById(IdResources.checkmark);

		// the default calendar choice and this session's state decide which row is checked
		Boolean addToCal = AgendaUtil.isAddToCalendarDefault();
		// The default is tri-state. When it is null (no default chosen), a plain checkmark marks
		// only this session's state.
		if (addToCal != null) {
			// When the default and the session disagree, the session's row gets the regular check
			// and the default's row a faded apply-all check.
			if (addToCal && !addedToCalendar) {
				updateApplyAllCheckmark(addSessionCheck, noEntryCheck);
			} else if (!addToCal && addedToCalendar) {
				updateApplyAllCheckmark(noEntryCheck, addSessionCheck);
			} else if (addToCal) {
				// When they agree, the matching row shows a full apply-all check and the other row
				// is hidden.
				updateCheckmarks(addSessionCheck, noEntryCheck, true);
			} else {
				updateCheckmarks(noEntryCheck, addSessionCheck, true);
			}
		} else if (addedToCalendar) {
			updateCheckmarks(addSessionCheck, noEntryCheck, false);
		} else {
			updateCheckmarks(noEntryCheck, addSessionCheck, false);
		}

		// link row
		if (addedToCalendar) {

			// get the calendar name
			String calName = AgendaUtil.getCalendarName(getActivity()
					,										reminder);

			// update the title
			TextView tv = (TextView) calendarLinkRow.findViewById(IdResources.title);
			tv.setText(getString(StringRes.added_to_calendar
					,	calName));

			// link row user action
			this.calendarLinkRow.setOnClickListener(new ShareClickListener4(this));
			this.calendarLinkRow.setVisibility(View.VISIBLE);
			this.calendarDivider.setVisibility(View.VISIBLE);

		} else {
			this.calendarLinkRow.setVisibility(View.GONE);
			this.calendarDivider.setVisibility(View.GONE);
		}
	}

	// on load
	@Override
	protected void initLoaders(Bundle savedState) {

		// set title
		getDialog().setTitle(StringRes.reminders);

		// adapter
		b_2 adapter = new b_2();

		// hook the data objects
		if (getArguments().containsKey("reminder_serial")) {
			// reminder_serial wins over event_serial. If neither key is present, Bundle.getLong
			// returns 0 for event_serial.
			long sid = getArguments().getLong("reminder_serial");
			reminder = new ItemTable(sid).toSession();
		} else {
			long eid = getArguments().getLong("event_serial");
			reminder = new EventItem2(eid).toSession();
		}

		// the reminder rows
		addReminderRows(adapter);

		// the calendar elements
		addCalendarRows(adapter);

		// bottom spacer
		adapter.a(ImageUtils.createSpacer(getActivity(), 100));

		// set the adapter
		setListAdapter((ListAdapter) adapter);
	}

	/**
	 * The view to display in case of no calendar or recent change.
	 * 
	 * @param state the state change
	 */
	protected void showCalendarError(boolean state) {

		// build a dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if (state) {
			builder.setTitle(reminder.getNotes());
			builder.setMessage(reminder.getSubtitle());
		} else {
			builder.setTitle(StringRes.no_entry_in_calendar);
			builder.setMessage(reminder.getLink());
		}
		builder.setCancelable(true);

		// create the dialog buttons
		builder.create();
		// Both buttons share one listener, and state is what lets it tell the two dialog variants
		// apart.
		DialogClickListener clickListner = new DialogClickListener(this, state);
		builder.setPositiveButton(reminder.getImageUrl(), clickListner);
		builder.setNeutralButton(reminder.getTitle(), clickListner);

		// show the dialog
		builder.show();
	}

	/**
	 * Post the state of the favorite event
	 * 
	 * @param toCalendar if true the event should go to the calendar, if false not
	 */
	protected void postCalendarState(boolean toCalendar) {
		EventBus.post(new FlaggedItemCopy(this.reminder, toCalendar));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// the list
		ListView lv = findListView();
		if (lv != null) {
			// setPadding takes pixels, so this is 10 px on every side whatever the screen density.
			lv.setPadding(10,10,10,10);			
		}

		// the filter bar. its a Done button here
		View fb = getView();
		if (fb != null) {
			fb.findViewById(IdResources.clear_btn).setVisibility(View.GONE);
			fb.findViewById(IdResources.separator).setVisibility(View.GONE);
			Button applyButton = (Button) fb.findViewById(IdResources.apply_btn);
			applyButton.setText(StringRes.done);
			// The apply button is reused as Done; the clear button is hidden.
			applyButton.setOnClickListener(new DialogDismissClickListener(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater
			,			ViewGroup container
			,			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_reminder, container, false);
	}

	/**
	 * Set a new reminder. Called when a new value is selected.
	 * 
	 * @param num the index of the reminder
	 * @param calendarAscend whether the reminder is applied to all calendar entries
	 */
	protected void setReminder(int           	num
			,				boolean calendarAscend) {

		trackEvent("Set Reminder", null);

		// The session is reset before the new value is applied.
		reminder.reset();

		// value
		this.selectedReminder = reminderValues[num];
		// Applying to all updates every entry under a progress dialog and makes the value the
		// saved default. Otherwise only this session changes and the state is posted as false.
		if (calendarAscend) {
			AgendaUtil.applyReminderToAll(getActivity()
					,				  selectedReminder
					,				 new ToggleCallback(this));
			savedReminder = selectedReminder;
		} else {			
			reminder.isOfType(selectedReminder);
			postCalendarState(false);
		}

		// update the listview
		BaseAdapter adapter = (BaseAdapter) findListView().getAdapter();
		// Notified so the checkmark rows redraw for the new selection.
		adapter.notifyDataSetChanged();

	}

	/**
	 * Add the reminder rows
	 * 
	 * @param adapter adapter
	 */
	protected void addReminderRows(b_2            	adapter) {

		// room header (an action link)
		adapter.a(ImageUtils.ActionLinkBuilder.create(getActivity(), reminder.getRoom()).build());

		// the setup
		selectedReminder = reminder.getType();
		savedReminder	 = AgendaUtil.getDefaultReminder();
		reminderLabels	 = getActivity().getResources().getStringArray(ArrayRes.reminder_strings);
		reminderValues	 = getActivity().getResources().getIntArray(ArrayRes.reminder_values);

		// add the adapted items
		adapter.a(createReminderAdapter());
	}

	/**
	 * Add the calendar rows
	 * 
	 * @param adapter adapter
	 */
	protected void addCalendarRows(b_2            	adapter) {

		// link -> add top level to calendar
		adapter.a(ImageUtils.ActionLinkBuilder.create(getActivity()
				, StringRes.add_to_calendar).build());

		// current calendar state of the session
		addedToCalendar = reminder.isLive();

		// NO ENTRY
		noEntryRow = View.inflate(getActivity(), LayoutIds.row_title_checkmark, null);
		TextView tv1 = (TextView) noEntryRow.findViewById(IdResources.title);
		tv1.setText(StringRes.no_entry_in_calendar);
		noEntryRow.setOnClickListener(new FilterOffClickListener(this));

		// add this session to calendar
		addSessionRow = View.inflate(getActivity(), LayoutIds.row_title_checkmark, null);
		TextView tv2 = (TextView) addSessionRow.findViewById(IdResources.title);
		tv2.setText(StringRes.add_this_session_to_calendar);
		addSessionRow.setOnClickListener(new FilterOnClickListener(this));

		// link -> your event calendar
		calendarLinkRow = View.inflate(getActivity(), LayoutIds.row_calendar_link, null);
		// Kept in a field so refreshCalendarRows can hide it with the link row. The divider added
		// between the first two rows is not kept.
		calendarDivider = ImageUtils.createDivider((Context)getActivity());

		// refresh the rows only when both calendar permissions are granted, else ask for them
		boolean c_state = writeCalendarPermission.isGranted();
		boolean ct_state = readCalendarPermission.isGranted();

		// Without both permissions no row is refreshed here, so neither checkmark is set yet.
		if (ct_state && c_state) {

			// populate now
			refreshCalendarRows();
		} else {

			// get permission
			requestCalendarPermission(c_state, ct_state);
		}

		// add the rows
		adapter.a(noEntryRow);
		adapter.a(ImageUtils.createDivider((Context)getActivity()));
		adapter.a(addSessionRow);
		adapter.a(calendarDivider);
		adapter.a(calendarLinkRow);
	}

	// request calendar permission, write first
	void requestCalendarPermission(boolean c_state, boolean ct_state) {
		// Nothing is requested while getActivity() is null. Write is asked for first, and read only once
		// write is granted.
		if ((!c_state || !ct_state) && getActivity() != null) {
			if (!c_state) {
				String message = SemanticStrings.dialogWriteCalendarRequest();
				writeCalendarPermission.request(message, this, 9);
			} else {
				String message = SemanticStrings.dialogReadCalendarRequest();
				readCalendarPermission.request(message, this, 10);
			}
		}
	}

	/**
	 * Add the session to the calendar.
	 */
	protected void addToCalendar(boolean c_state, boolean ct_state) {

		// track
		trackEvent("Add to calendar", null);

		// add the reminder
		reminder.finish();

		// event list
		List<Session> startTimes = new ArrayList<Session>();
		startTimes.add(reminder);

		// add it
		if (c_state) {
			if (ct_state) {
				AgendaUtil.selectCalendar(getActivity(), new CalendarAddCallback(this));
			} else {
				AgendaUtil.selectCalendar(getActivity(), new ReloadCallback2(this), startTimes);
			}
		} else {
			if (ct_state) {
				AgendaUtil.deleteCalendarEvents(getActivity(), new StreamStateCallback(this));
			} else {
				AgendaUtil.deleteCalendarEvents(getActivity(), new StreamStoppedCallback(this), startTimes);
			}
		}
	}

	/**
	 * Helper function to update checkmarks
	 * 
	 * @param on check on
	 * @param off check off
	 * @param applyAll if apply all selected
	 */
	protected void updateCheckmarks(ImageView on
			,						ImageView off
			,						boolean   applyAll) {

		// on
		on.setVisibility(View.VISIBLE);

		if (applyAll) {
			on.setImageResource(DrawableIds.checkmark_applyall);
		} else {
			on.setImageResource(DrawableIds.checkmark_regular);
		}
		// Reset to 255 (fully opaque) because updateApplyAllCheckmark may have faded this same
		// view to 40.
		on.setAlpha(255);

		// off
		off.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows a regular checkmark on the second view and a faded
	 * apply-all checkmark on the first.
	 */
	protected void updateApplyAllCheckmark(ImageView one
			,							   ImageView two) {

		// regular checkmark
		two.setVisibility(View.VISIBLE);
		two.setImageResource(DrawableIds.checkmark_regular);

		// faded apply-all checkmark
		one.setVisibility(View.VISIBLE);
		one.setImageResource(DrawableIds.checkmark_applyall);
		// An alpha of 40 out of 255 is about 16% opacity, which marks the apply-all default as
		// secondary.
		one.setAlpha(40);
	}

	/**
	 * Forwards permission results to the matching requester
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode
			,						String[] permissions
			,						int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// write calendar
		if (requestCode == 9) {
			if (writeCalendarPermission.isGranted(grantResults)) {
				if (readCalendarPermission.isGranted()) refreshCalendarRows(); else requestCalendarPermission(true, false);
			}
		}
		// read calendar
		else if (requestCode == 10) {
			if (readCalendarPermission.isGranted(grantResults)) refreshCalendarRows();
		}
	}
}
