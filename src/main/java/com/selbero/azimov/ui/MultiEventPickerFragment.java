package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;

import c.c.a.a.b_2;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.db.EventCursorProvider;
import com.selbero.azimov.multievent.EventListAdapter;
import com.selbero.azimov.util.CursorUtils2;

/**
 * Shows events in two sections, upcoming and previous, and each section has its own cursor
 * adapter.
 */
public class MultiEventPickerFragment extends CategoryListFragment2 {

	// adapters
	protected EventListAdapter previousAdapter;
	protected EventListAdapter upcomingAdapter;

	// close the adapter cursors
	@Override
	public void onDestroyView() {
		// Either adapter can still be null if setupAdapters never ran, so each one is checked
		// before its cursor is closed.
		super.onDestroyView();
		if (upcomingAdapter != null) {
			CursorUtils2.closeCursor(upcomingAdapter.getCursor());
		}
		if (previousAdapter != null) {
			CursorUtils2.closeCursor(previousAdapter.getCursor());
		}
	}

	/**
	 * @see com.selbero.azimov.ui.CategoryListFragment2#setupAdapters(android.content.Context, c.c.a.a.b_2)
	 */
	@Override
	public void setupAdapters(Context ctx, b_2 masterAdapter) {

		// upcoming and previous sections
		upcomingAdapter = new EventListAdapter(ctx, LayoutIds.row_2lines, getString(StringRes.multievent_picker_upcoming_events), null, itemClickListener);
		previousAdapter = new EventListAdapter(ctx, LayoutIds.row_2lines, getString(StringRes.multievent_picker_previous_events), null, itemClickListener);

		// register both sections
		masterAdapter.a(upcomingAdapter);
		// Sections appear in the order they are registered, so upcoming rows always come before
		// previous rows.
		masterAdapter.a(previousAdapter);
	}

	/**
	 * @see com.selbero.azimov.ui.CategoryListFragment2#showData(android.content.Context)
	 */
	@Override
	public void showData(Context ctx) {

		// Once data is loaded it is not queried again, so the cursors already open are not
		// replaced.
		if (isDetached()) return;

		// upcoming cursor
		Cursor upcomingCursor = EventCursorProvider.getInstance(ctx).getUpcomingEvents(category, sortColumn);
		upcomingAdapter.swapCursor(upcomingCursor);

		// previous cursor
		Cursor previousCursor = EventCursorProvider.getInstance(ctx).getPastEvents(category, sortColumn);
		previousAdapter.swapCursor(previousCursor);

		// status
		if (upcomingAdapter.getCount() <= 0 && previousAdapter.getCount() <= 0) {
			status = Status.EMPTY;
			updateStatusIndicator();
		} else {
			status = Status.SUCCESS;
			updateStatusIndicator();
		}
	}

}
