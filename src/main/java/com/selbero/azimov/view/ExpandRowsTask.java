package com.selbero.azimov.view;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * A task that post extensive number of UI operation into the UI thread
 *
 */
class ExpandRowsTask implements Runnable {
    final ExpandableLinearLayout layout;
    final boolean animate;
    final DialogFragment callback;

    ExpandRowsTask(ExpandableLinearLayout layout, boolean animate, DialogFragment callback) {
        this.layout = layout;
        this.animate = animate;
        this.callback = callback;
    }

    /**
     * Create the actual views for the expanded items
     */
    @Override
    public void run() {
        // Add the rows before the visible range
        for (int i = 0; i < layout.visibleCount; i++) {
            View view = layout.viewCreator.createView(i, layout);
            // Row i goes to child 2i and its divider to 2i + 1. For example, rows 0 and 1 fill
            // children 0 to 3 ahead of the collapsed window.
            layout.addView(view, 2 * i);
            View divider = layout.viewCreator.getView();
            layout.addView(divider, 2 * i + 1);
        }

        // Add the rows after the visible range, before the show all row
        for (int i = layout.visibleCount + layout.threshold; i < layout.totalCount; i++) {
            View view = layout.viewCreator.createView(i, layout);
            // Inserting at getChildCount() - 1 keeps the show all row last. The divider added next
            // lands after this row.
            layout.addView(view, layout.getChildCount() - 1);
            View divider = layout.viewCreator.getView();
            layout.addView(divider, layout.getChildCount() - 1);
        }

        // The callback is only called for the delayed, animated case.
        if (animate && callback != null) {
            callback.dismiss();
        }
    }
}
