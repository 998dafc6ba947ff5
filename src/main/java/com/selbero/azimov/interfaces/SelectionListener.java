package com.selbero.azimov.interfaces;

import java.util.Collection;

/**
 * Used to indicate that a changed occurred in the selected state of a selectable item.
 */
public interface SelectionListener {

    /**
     * Called with the current selected items.
     *
     * @param selectedItems the current list of selected items.
     */
    void onSelectionChanged(Collection<SelectableItem> selectedItems);
}
