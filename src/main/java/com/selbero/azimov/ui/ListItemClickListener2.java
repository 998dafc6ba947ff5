/*
 * Click handler for rows of the filtered list: it records the tapped row's adapter position on the
 * fragment and posts navigation to the entity whose serial is in the row's tag.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * group fav click
 */
class ListItemClickListener2 implements View.OnClickListener {

    final FilteredListFragment owner;

    ListItemClickListener2(final FilteredListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The tag must hold a Long; unboxing a null tag throws.
        final long serial = (Long) v.getTag();
        if (serial > 0) {
            //get the list item position
            owner.selectedPosition = owner.getListView().getPositionForView(v);
            // ListView positions count header rows, so they are subtracted. Example: the third row
            // under one header gives position 3, stored as 2.
            owner.selectedPosition -= owner.getListView().getHeaderViewsCount();

            //post the selected entity
           ReplaceInfoUtil.post(new Nav(new Entity(serial)));
        }
    }
    
}
