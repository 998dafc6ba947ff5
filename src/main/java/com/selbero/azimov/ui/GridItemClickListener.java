/*
 * Click handler for agenda rows. It stores the row's position among data rows on the owning
 * fragment and schedules a load of an EventItem2 for the row's id.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.ListView;

import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;

class GridItemClickListener implements View.OnClickListener {
   final AgendaListFragment owner;

   GridItemClickListener(AgendaListFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      ListView listView = this.owner.getListView();
      long id = ViewTags.getLongTag(view);
      // Ids of zero or less, or a missing list, make the click do nothing.
      if (id > 0L && listView != null) {
         AgendaListFragment fragment = this.owner;
         fragment.selectedPosition = listView.getPositionForView(view);
         AgendaListFragment listFragment = this.owner;
         // getPositionForView counts header rows, so with one header, a view at position 3 stores
         // 2.
         listFragment.selectedPosition -= listView.getHeaderViewsCount();
         (new EventItem2(id)).scheduleLoad();
      }

   }
}
