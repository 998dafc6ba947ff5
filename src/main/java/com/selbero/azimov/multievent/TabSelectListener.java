/*
 * Declares one callback that receives the index of the selected tab.
 */
package com.selbero.azimov.multievent;

public interface TabSelectListener {
    void onTabSelected(int tabIndex);
}
