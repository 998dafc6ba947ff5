/*
 * Venue list fragment. It reads a category id from the navigation arguments, loads that category's
 * venues through loader 0, and shows a header with the category's name. setupContent fixes the
 * order: the header is built, the venue adapter is attached, the list is hidden, and the loader
 * restarts. onLoadFinished then swaps in the cursor and shows the list. The options menu adds a
 * tinted map action.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;

public class MasterListFragment extends AbstractCursorFragment {
   private VenueListAdapter adapter3;
   /**
    * -1 means no category was given. loadFilter then shows the "all" title.
    */
   private long selectedId = -1L;

   protected void addMenuItems(Menu menu) {
      // The icon is tinted with the action bar icon colour before it is attached to the item.
      Drawable icon = ContextCompat.getDrawable(this.getContext(), DrawableIds.ic_dialog_map);
      ResourceUtils2.tint(this.getContext2(), icon, ColorRes.actionbar_icon);
      MenuItem item = menu.add(SemanticStrings.actionbarVenueMapText()).setIcon(icon).setOnMenuItemClickListener(new MenuItemClickListener(this));
      if (AppConfig2.actionbarShowVenueMapText()) {
         // Android show-as-action flags: 6 is ALWAYS (2) plus WITH_TEXT (4), so the label appears
         // beside the icon. Plain 2 shows the icon only.
         androidx.core.view.MenuItemCompat.setShowAsAction(item, 6);
      } else {
         androidx.core.view.MenuItemCompat.setShowAsAction(item, 2);
      }

   }

   protected CategoryList loadAds() {
      // Queries the venues for selectedId, which onActivityCreated sets before loading starts.
      return Venue.queryVenues(this.getActivity(), this.selectedId);
   }

   @Override
   public SyncRole getAction() {
      return SyncRole.MASTER;
   }

   @Override
   public void onActivityCreated(Bundle state) {
      // selectedId is set before super.onActivityCreated runs. An empty, missing or non-numeric category keeps -1.
      Nav nav = this.getNavigationArgs();
      if (nav != null) {
         String category = nav.getCategory();
         if (!TextUtils.isEmpty(category)) {
            this.selectedId = HashUtils.parseLongOr(category, -1L);
         }
      }

      super.onActivityCreated(state);
   }

   @Override
   public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
      // Only loader id 0, the id initLoader uses, is served. Any other id gets null.
      if (id != 0) {
         return null;
      }

      return this.loadAds();
   }

   @Override
   public void onCreate(Bundle state) {
      super.onCreate(state);
      this.setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      this.addMenuItems(menu);
   }

   private void setupEmptyState() {
   }

   protected void loadFilter() {
      String title;
      // A null name from VenueCategory means no header is added at all.
      if (this.selectedId == -1L) {
         title = this.getString(StringRes.all);
      } else {
         title = VenueCategory.getName(this.getContext2(), this.selectedId);
      }

      if (title != null) {
         if (AppConfig2.enableSubcategoryListHeaders()) {
            String subtitle = null;
            // The subtitle names the parent category; without a parent it stays null.
            long categoryId = VenueCategory.getParentId("venue_category", this.selectedId);
            if (categoryId > 0L) {
               subtitle = VenueCategory.getName(this.getContext2(), categoryId);
            }

            // With headers enabled, the title and the optional parent subtitle go into one link.
            // Otherwise only the title is used.
            this.adapter.a(ImageUtils.createLink(this.getActivity(), title, subtitle));
         } else {
            this.adapter.a(ImageUtils.ActionLinkBuilder.forSource(this.getActivity(), title).build());
         }
      }

   }

   @Override
   public void onViewCreated(View view, Bundle state) {
      super.onViewCreated(view, state);
   }

   @Override
   public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor cursor) {
      // The cursor goes to the venue adapter before the list becomes visible. The list animates in
      // only if the fragment is resumed.
      this.adapter3.swapCursor(cursor);
      if (this.isResumed()) {
         this.setListShown(true);
      } else {
         this.setListShownNoAnimation(true);
      }

      super.onLoadFinished(loader, cursor);
   }

   @Override
   public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
      BaseCursorAdapter cursorAdapter = this.adapter3;
      // adapter3 is set only in setupAdapter, so a reset before setupContent finds it null.
      if (cursorAdapter != null) {
         cursorAdapter.swapCursor((Cursor)null);
      }

   }

   protected void openItem(long id) {
      ReplaceInfoUtil.post(new Venue(id));
   }

   protected void openMap() {
      ReplaceInfoUtil.post(new Nav("/map"));
   }

   @Override
   public void onSaveInstanceState(Bundle state) {
      super.onSaveInstanceState(state);
      // selectedPosition is the data index that ItemSelectListener2 writes on each row click.
      state.putInt("position", this.selectedPosition);
   }

   protected void setupAdapter() {
      // Rows report clicks through ItemSelectListener2, which calls openItem with the row's venue
      // id.
      this.adapter3 = new VenueListAdapter(this, new ItemSelectListener2(this), null);
      this.adapter.a(this.adapter3);
   }

   protected void initLoader() {
      // restartLoader discards any earlier load, so every setupContent call queries again with the
      // current selectedId.
      this.getLoaderManager().restartLoader(0, (Bundle)null, this);
   }

   @Override
   public void setupContent() {
      super.setupContent();
      this.setupEmptyState();
      this.loadFilter();
      // loadFilter runs first, so the header goes to this.adapter ahead of the venue adapter.
      this.setupAdapter();
      // The list stays hidden until onLoadFinished shows it.
      this.setListShown(false);
      this.initLoader();
   }
}
