package com.selbero.azimov.interfaces;

/**
 * Interface used to denote that an item is selectable
 */
public interface SelectableItem {

    /**
     * Get the name of the item.
     *
     * @return the name of the item
     */
    String getName();

    /**
     * @return true if the item is selected, false otherwise
     */
    boolean isSelected();

    /**
     * Set the current selected state.
     *
     * @param selected set to true to select, false otherwise.
     */
    void setSelected(boolean selected);

    /**
     * Get the current key of the item
     *
     * @return the key
     */
    String getKey();
}
