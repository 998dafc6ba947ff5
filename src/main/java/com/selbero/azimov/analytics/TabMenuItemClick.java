/*
 * Handles a pick in the month menu, where the item id is an index into the presenter's tabs.
 * Choosing a different month updates the title and jumps to that tab's first day. Every click is
 * reported as handled.
 */
package com.selbero.azimov.analytics;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

class TabMenuItemClick implements PopupMenu.OnMenuItemClickListener {
    final DayTabsPresenter owner;

    TabMenuItemClick(DayTabsPresenter dayTabsPresenter) {
        this.owner = dayTabsPresenter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        int month = owner.getTabDay(id);
        if (month != owner.selectedMonth) {
            owner.selectedMonth = month;
            owner.updateTitle();
            int jumpTo = owner.tabs.get(id).startIndex;
            owner.lastSelectedDay = jumpTo;
            owner.selectTab(jumpTo);
        }
        return true;
    }

}
