/*
 * Lists a user's tags in a RecyclerView and lets the user open a tag, or edit the tags when they
 * are the user's own. The user id comes from the navigation serial in onViewCreated.
 * onActivityCreated and onStart each ask the presenter to load tags for that id. The load task
 * hands the results to showResult, which replaces the adapter's contents. The loading, error and
 * content callbacks do nothing, so a failed load leaves the list as it was.
 */
package com.pritelor.core.fragment.tags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appinfo.Product;
import app.core.analytics.events.SettingsEvent;
import app.core.components.view.BaseView;

import com.pritelor.core.fragment.MvpFragment;
import com.pritelor.core.fragment.tags.adapter.TagsAdapter;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.Collection;

public class TagsListFragment extends MvpFragment implements TagsView {

   private TagsAdapter adapter;

   private String userId;

   @Override
   public void onStart() {
      super.onStart();
      String currentUserId = this.userId;
      // This runs on every start, so the list is reloaded whenever the fragment comes back into
      // view. It is skipped while userId is unset, for example when there is no navigation.
      if (currentUserId != null) {
         ((TagsPresenter) this.presenter).loadTags(currentUserId, false);
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      String currentUserId = this.userId;
      // On first display both this and onStart start a load, and each result replaces the
      // adapter's whole list.
      if (currentUserId != null) {
         ((TagsPresenter) this.presenter).loadTags(currentUserId, false);
      }
   }

   @Override
   public void onTagClicked(String tagId) {
      // tracking
      Product.getInstance().getAnalytics()
            .track(new SettingsEvent(getNav(),
                  "Tag Clicked", null));
      // open the list for this tag
      Nav nav = new Nav("/tags_list");
      // The tag id travels as the navigation serial, the same way this fragment receives its user
      // id.
      nav.setSerial(tagId);
      ReplaceInfoUtil.post(nav);
   }

   @Override
   protected BaseView getMvpView() {
      return getViewInstance();
   }

   @Override
   public View onCreateView(
         LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      return inflater
            .inflate(LayoutIds.fragment_attendee_tags_list, container,
                  false);
   }

   @Override
   protected TagsPresenter createPresenter() {
      return new TagsPresenter();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Without this, onCreateOptionsMenu is never called and the edit item cannot appear.
      setHasOptionsMenu(true);

      Nav nav = getNav();
      if (nav != null) {
         this.userId = nav.getSerial();
      }

      RecyclerView tagsList = (RecyclerView) view
            .findViewById(IdResources.rv_tags);
      tagsList.setLayoutManager(new LinearLayoutManager(requireContext()));
      // Passing false leaves no divider under the last visible row.
      tagsList.addItemDecoration(new DividerItemDecoration(requireContext(), false));
      adapter = new TagsAdapter(this);
      tagsList.setAdapter(adapter);
   }

   @Override
   public void showLoading() {
      // no actions
   }

   /**
    * Errors are ignored, including the missing-user-id report the load task sends, so the list
    * stays unchanged.
    */
   @Override
   public void showError(Throwable error) {
      // no actions
   }

   @Override
   public void showResult(Collection<Tag> tags) {
      adapter.setTags(tags);
      // Rebinds every row after setTags has swapped in the new collection.
      adapter.notifyDataSetChanged();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      // The edit item is added only when userId equals the string form of the logged in user's
      // id. A null userId never adds it.
      if (userId != null && String
            .valueOf(AttendeeSync.getInstance().getDbTimestamp())
            .equals(userId)) {
         // include a menu item for editing
         ImageUtils.addTextMenuItem(
               menu, getString(StringRes.edit).toUpperCase(),
               v -> {
                  // tracking
                  Product.getInstance().getAnalytics()
                        .track(new SettingsEvent(getNav(),
                              "Edit Tags Opened", null));
                  // open the tag selection for this user
                  Nav nav = new Nav("/tags_selection");
                  // The lambda reads the userId field when tapped, not when the menu was built.
                  nav.setSerial(userId);
                  ReplaceInfoUtil.post(nav);
                  return true;
               });
      }
   }

   @Override
   public void showContent() {
      // no actions
   }

   protected TagsView getViewInstance() {
      return this;
   }
}
