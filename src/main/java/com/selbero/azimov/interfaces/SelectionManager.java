package com.selbero.azimov.interfaces;

import java.util.Collection;

/**
 * Selection manager.
 */
public interface SelectionManager {
    /**
     * Save the selection.
     */
    void save();

    /**
     * Select an item.
     *
     * @param selectableItem the item to select
     */
    void select(SelectableItem selectableItem);

    /**
     * Deselect an item.
     *
     * @param selectableItem the item to deselect
     */
    void deselect(SelectableItem selectableItem);

    /**
     * Find an item.
     *
     * @param key the item to find
     * @return the item found for the key
     */
    androidx.loader.content.CursorLoader findItem(String key);

    /**
     * Find the current set of selected items.
     *
     * @return a list of selected items
     */
    Collection<SelectableItem> getSelectedItems();

    /**
     * Add a selection listener
     *
     * @param listener the listener to add
     */
    void addSelectionListener(SelectionListener listener);

    /**
     * Remove a selection listener
     *
     * @param listener the listener
     */
    void removeSelectionListener(SelectionListener listener);

    /**
     * Check if there is a selection.
     *
     * @return true if a selection exists
     */
    boolean hasSelection();
}
