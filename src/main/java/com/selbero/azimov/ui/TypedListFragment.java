/*
 * Attendee list fragment. It queries attendees filtered by the "type" argument, or all attendees
 * when no arguments exist. A FavoriteEvent triggers a reload. When the attendee database is
 * absent, setupContent skips loading and shows the empty state.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;

import app.strings.SemanticStrings;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.adapters.AttendeeCursorAdapter2;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;

public class TypedListFragment extends EmptyStateFragment {
   @Override
   public CharSequence getTitle() {
      return SemanticStrings.titleListFavoritesAttendee();
   }

   @Override
   protected CategoryList loadAds() {
      String table = AttendeeResolver.getAttendeeTable();
      Bundle args = this.getArguments();
      CategoryList loader;
      if (args != null) {
         // A missing "type" entry gives null here, and null is passed on to queryByTypes
         // unchanged.
         String[] types = args.getStringArray("type");
         loader = Attendee.queryByTypes(this.getActivity(), table, types);
      } else {
         loader = Attendee.queryAll(this.getActivity(), table);
      }

      return loader;
   }

   @Subscribe
   public void onStatusChange(FavoriteEvent event) {
      this.reloadData();
   }

   @Override
   public void setupContent() {
      super.setupContent();
      this.onDataLoaded();
      // Without the database no adapter or loader is created, so reloadData has nothing new to
      // show.
      if (AttendeeSync.getInstance().isDbPresent()) {
         this.adapter2 = new AttendeeCursorAdapter2(this.getActivity(), new ListItemClickListener(this));
         this.adapter.a(this.adapter2);
         this.setListShown(false);
         this.startLoader();
      } else {
         this.setListShown(true);
         this.showEmptyState();
      }

   }
}
