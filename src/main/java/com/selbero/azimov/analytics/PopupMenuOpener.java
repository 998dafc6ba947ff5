/*
 * Click handler that shows the popup menu it was given; it does not change the menu or the
 * presenter.
 */
package com.selbero.azimov.analytics;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

class PopupMenuOpener implements View.OnClickListener {
    final DayTabsPresenter owner;
    final PopupMenu popup;

    PopupMenuOpener(DayTabsPresenter dayTabsPresenter, PopupMenu popup) {
        this.owner = dayTabsPresenter;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

        popup.show();

    }

}
