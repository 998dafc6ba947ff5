/*
 * Lists previous events from EventStore through an EventListAdapter added to a merge adapter, and
 * sets the picker status to EMPTY or SUCCESS from the row count. The adapter's cursor is closed
 * when the view is destroyed.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;

import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.store.EventStore;
import com.selbero.azimov.multievent.EventListAdapter;
import com.selbero.azimov.util.CursorUtils2;

public class CursorListFragment2 extends AbsMultiEventPicker {
    protected EventListAdapter adapter;

    @Override
    public void onDataLoaded(Context context, String str) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        androidx.cursoradapter.widget.CursorAdapter adapter = this.adapter;
        if (adapter != null) {
            CursorUtils2.close(adapter.getCursor());
        }
    }

    @Override
    public void setupAdapters(Context context, c.c.a.a.b_2 mergeAdapter) {
        // The adapter starts without a cursor, which showData supplies later. Rows use row_2lines,
        // and removals go to a RecentRemoveListener bound to this fragment and context.
        this.adapter = new EventListAdapter(context, LayoutIds.row_2lines, null, null, this.itemClickListener, new RecentRemoveListener(this, context));
        mergeAdapter.a(this.adapter);
    }

    @Override
    public void showData(Context context) {
        if (!isDetached()) {
            Cursor cursor = EventStore.get(context).queryPreviousEvents();
            // swapCursor returns the previous cursor, which is closed here so that only the newest
            // query stays open.
            CursorUtils2.close(this.adapter.swapCursor(cursor));
            // A cursor with no rows shows the EMPTY state instead of SUCCESS. The state is set
            // before updateStatusIndicator() so it shows the new value.
            if (cursor.getCount() <= 0) {
                this.status = AbsMultiEventPicker.Status.EMPTY;
                updateStatusIndicator();
                return;
            }
            this.status = AbsMultiEventPicker.Status.SUCCESS;
            updateStatusIndicator();
        }
    }
}
