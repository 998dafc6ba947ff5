/*
 * Row click handler for the attendee list. It records the row's data position on TypedListFragment
 * and posts a Nav built from an Attendee with the tagged id.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.ReplaceInfoUtil;

class ListItemClickListener implements View.OnClickListener {
   final TypedListFragment owner;

   ListItemClickListener(TypedListFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      long id = (Long)view.getTag();
      if (id > 0L) {
         TypedListFragment fragment = this.owner;
         fragment.selectedPosition = fragment.getListView().getPositionForView(view);
         TypedListFragment listFragment = this.owner;
         // Subtracting header rows turns the ListView position into a data index, for example 4
         // with one header becomes 3.
         listFragment.selectedPosition -= listFragment.getListView().getHeaderViewsCount();
         ReplaceInfoUtil.post(new Nav(new Attendee(id)));
      }

   }
}
