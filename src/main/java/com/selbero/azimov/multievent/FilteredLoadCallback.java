/*
 * Puts the result of a LoadTask into the single adapter of EventListFragment and updates its
 * status. On failure the index is read as a SortedEventQuery.SortOrder ordinal, and a failed
 * DISTANCE sort sets LOC_WAIT instead of FAILED.
 */
package com.selbero.azimov.multievent;

import com.selbero.azimov.ui.AbsMultiEventPicker;

import java.util.List;

class FilteredLoadCallback implements BaseMultiEventListFragment.LoadTask.Callback {
    final EventListFragment owner;

    FilteredLoadCallback(EventListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(int index, List<BaseMultiEventListFragment.RowRenderer> rows) {
        owner.status = AbsMultiEventPicker.Status.SUCCESS;
        // The index is ignored here; every result replaces the rows of the same adapter.
        this.owner.getAdapter(this.owner.getContext()).setRows(rows);
        this.owner.updateStatusIndicator();
    }

    @Override
    public void onFailed(int index) {
        SortedEventQuery.SortOrder sortMode = SortedEventQuery.SortOrder.fromOrdinal(index);
        if (sortMode == SortedEventQuery.SortOrder.DISTANCE) {
            this.owner.status = AbsMultiEventPicker.Status.LOC_WAIT;
        } else {
            this.owner.status = AbsMultiEventPicker.Status.FAILED;
        }
        this.owner.updateStatusIndicator();
    }
}
