/*
 * Opens the item whose id is in the clicked view's tag by scheduling its load.
 */
package com.selbero.azimov.analytics;

import android.view.View;

import app.strings.AppConfig2;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;

class ItemClickListener implements View.OnClickListener {
    final DayTabsPresenter owner;

    ItemClickListener(DayTabsPresenter dayTabsPresenter) {
        this.owner = dayTabsPresenter;
    }

    @Override
    public void onClick(View v) {

        long id = ViewTags.getTagId(v);
        DataObject item = new EventItem2(id);

        // Unless the config forces the detail event view, an item with a parent serial above 0
        // opens its parent as an Entity instead. A parent of 0 or less keeps the EventItem2.
        if (!AppConfig2.forceDetailEventView()) {

            long parent = EventItem2.getParentSerial(id);

            if (parent > 0) {

                item = new Entity(parent);

            }

        }

        item.scheduleLoad();

    }

}
