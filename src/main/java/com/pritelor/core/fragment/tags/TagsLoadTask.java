package com.pritelor.core.fragment.tags;

import android.os.AsyncTask;

import com.selbero.azimov.analytics.TagManager;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.util.AppUtil;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Load the tags list for this attendee
 */
class TagsLoadTask extends AsyncTask<String, Void, Collection<Tag>> {

   /**
    * The presenter
    */
   final TagsPresenter presenter;

   /**
    * Pre/Post progress
    */
   final boolean showProgress;

   TagsLoadTask(TagsPresenter presenter,
         boolean showProgress) {
      this.presenter = presenter;
      this.showProgress = showProgress;
   }

   @Override
   protected Collection<Tag> doInBackground(String... strings) {
      String userId = strings[0];
      // A user id that is empty or only whitespace counts as missing.
      if (userId == null || userId.trim().length() <= 0) {
         // report the missing user id
         AppUtil.runOnMainThread(
               new TagsErrorNotifier(this));
         return null;
      }
      // build collection of tags
      Collection<Tag> results = new ArrayList<>();
      TagManager tagManager = new TagManager(userId);
      Collection<SelectableItem> tags = tagManager.getSelectedItems();
      if (tags != null && !tags.isEmpty()) {
         for (SelectableItem item : tags) {
            results.add(new Tag(item.getKey(), item.getName()));
         }
      }
      return results;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      TagsView view = this.presenter.getView();
      if (showProgress && view != null) {

         view.showLoading();
      }
   }

   @Override
   protected void onPostExecute(Collection<Tag> tags) {
      // Results are dropped if the view has detached or the user id was missing. showResult runs
      // before showContent.
      TagsView view = this.presenter.getView();
      if (view != null && tags != null) {
         view.showResult(tags);
         view.showContent();
      }
   }
}
