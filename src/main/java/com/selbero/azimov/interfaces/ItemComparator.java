/*
 * Compares a favorite state against a data object, returning an int ordering.
 */
package com.selbero.azimov.interfaces;

import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.types.FavoriteState;

public interface ItemComparator {
    int compare(FavoriteState lhs, DataObject rhs);
}
