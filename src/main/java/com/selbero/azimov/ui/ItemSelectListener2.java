/*
 * Row click handler for the venue list. It records the clicked row's data position on
 * MasterListFragment and opens the venue whose id is in the view tag.
 */
package com.selbero.azimov.ui;

import android.view.View;

class ItemSelectListener2 implements View.OnClickListener {
   final MasterListFragment owner;

   ItemSelectListener2(MasterListFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      // The tag must be a Long. A null tag throws NullPointerException on unboxing.
      long id = (Long)view.getTag();
      if (id > 0L) {
         MasterListFragment fragment = this.owner;
         fragment.selectedPosition = fragment.getListView().getPositionForView(view);
         MasterListFragment listFragment = this.owner;
         listFragment.selectedPosition -= listFragment.getListView().getHeaderViewsCount();
         this.owner.openItem(id);
      }

   }
}
