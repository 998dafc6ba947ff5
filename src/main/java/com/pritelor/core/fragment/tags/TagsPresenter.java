/*
 * Starts a tag load for one user id on TaskExecutor's shared executor. Results reach this
 * presenter's view only if it is still attached.
 */
package com.pritelor.core.fragment.tags;

import app.core.components.presenter.MvpPresenter;

import com.selbero.azimov.services.TaskExecutor;

public class TagsPresenter extends MvpPresenter<TagsView> {

   public void loadTags(
         String userId, boolean showDialog) {
      new TagsLoadTask(this, showDialog)
            .executeOnExecutor(
                  TaskExecutor.getDefault().getExecutorService(),
                  userId);
   }

}
