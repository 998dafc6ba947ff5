/*
 * Fragment base that inflates a checkable list layout, lets ImageUtils configure the list once the
 * activity exists, and clears the adapter when the view is destroyed. onViewCreated keeps the
 * progress view and the list so showLoading can switch between them.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.util.ImageUtils;

public abstract class ListLoadingFragment extends BaseFragment {
   private View contentView;
   private View progressView;

   public ListView findListView() {
      // Needs the fragment's view. getView() is null before onCreateView and after onDestroyView,
      // so calls outside that window throw NullPointerException.
      return (ListView)this.getView().findViewById(android.R.id.list);
   }

   @Override
   public void onActivityCreated(Bundle state) {
      super.onActivityCreated(state);
      // Layouts without the android list id skip configuration.
      if (this.findListView() != null) {
         ImageUtils.configureList(this.getActivity(), this.findListView(), true);
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      return inflater.inflate(LayoutIds.dialog_listview_checkable, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      if (this.findListView() != null) {
         this.setListAdapter((ListAdapter)null);
      }

   }

   @Override
   public void onViewCreated(View view, Bundle state) {
      super.onViewCreated(view, state);
      this.progressView = view.findViewById(IdResources.empty_progress);
      // contentView is the same ListView that findListView returns. Both views stay null if the
      // layout lacks them, which turns showLoading into a no-op.
      this.contentView = view.findViewById(android.R.id.list);
   }

   protected void setListAdapter(ListAdapter listAdapter) {
      // Like findListView, this needs a view that contains the list.
      this.findListView().setAdapter(listAdapter);
   }

   public void showLoading(boolean shown) {
      View progress = this.progressView;
      if (progress != null) {
         View content = this.contentView;
         if (content != null) {
            // shown refers to the content: true shows the list and hides progress, false does the
            // reverse. Nothing happens until onViewCreated
            // has found both views.
            if (!shown) {
               content.setVisibility(View.GONE);
               this.progressView.setVisibility(View.VISIBLE);
            } else {
               progress.setVisibility(View.GONE);
               this.contentView.setVisibility(View.VISIBLE);
            }
         }
      }

   }
}
