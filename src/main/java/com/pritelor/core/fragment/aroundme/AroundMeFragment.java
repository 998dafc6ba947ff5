/*
 * Shows either a radar or a venue list child fragment inside a frame, or an empty or loading
 * placeholder, depending on what the beacon lookup reports. When the activity is created, it asks
 * the presenter to refresh with progress, which puts the empty view into its loading state. The
 * lookup task then calls showResult, which builds and stores the child fragment with its
 * arguments, and then showContent, which swaps that fragment into the container. The container and
 * empty view fields are set in onViewCreated, so they must exist before showContent or showLoading
 * run.
 */
package com.pritelor.core.fragment.aroundme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.core.content.ContextCompat;

import com.pritelor.core.fragment.MvpFragment;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.Settings;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.ui.RadarLiveFragment;
import com.selbero.azimov.ui.VenueListFragment;
import com.selbero.azimov.util.NavigationBundles;
import com.selbero.azimov.view.emptyview.EmptyView;
import app.core.components.view.BaseView;

public class AroundMeFragment extends MvpFragment implements AroundMeView {

   private FrameLayout container;

   private EmptyView emptyView;

   private Fragment currentFragment;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      ((AroundMePresenter) presenter).refresh(true);
   }

   @Override
   public void showContent() {
      FragmentActivity activity = getActivity();
      // Without an activity there is no fragment manager to insert into. Before the first
      // showResult there is no child fragment. Both cases fall back to the empty placeholder.
      if (activity == null || currentFragment == null) {
         container.setVisibility(View.GONE);
         emptyView.setVisibility(View.VISIBLE);
         emptyView.setState(EmptyView.STATE_EMPTY);
      } else {
         emptyView.setVisibility(View.GONE);
         container.setVisibility(View.VISIBLE);
         // inserting
         FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
         // Replace removes whatever child a previous result put in the frame, so repeated results
         // swap the fragment instead of stacking them.
         transaction.replace(IdResources.fl_around_me,
               currentFragment);
         // Results come from a background task at any time, so this commit is allowed even after
         // the activity has saved its state. In that case the change may not survive a restore.
         transaction.commitAllowingStateLoss();
      }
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
            .inflate(LayoutIds.fragment_around_me, container, false);
   }

   @Override
   protected AroundMePresenter createPresenter() {
      return new AroundMePresenter();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      container = (FrameLayout) view
            .findViewById(IdResources.fl_around_me);
      emptyView = (EmptyView) view
            .findViewById(IdResources.ev_empty);
      // The empty view starts in the empty state. The steps below set its picture and title and
      // hide its subtitle and button.
      emptyView.setState(EmptyView.STATE_EMPTY);
      // picture
      ImageView picture = (ImageView) view
            .findViewById(IdResources.empty_picture);
      picture.setImageDrawable(ContextCompat
            .getDrawable(getActivity(), DrawableIds.networking_beacons));
      picture.setVisibility(View.VISIBLE);
      // title
      TextView title = (TextView) view
            .findViewById(IdResources.empty_title);
      title.setText(Settings.getStringRes("SEMANTICS_beacon_in_range_title",
            StringRes.around_me_venue_empty_title));
      title.setVisibility(View.VISIBLE);
      // subtitle and button
      view.findViewById(IdResources.empty_subtitle).setVisibility(View.GONE);
      view.findViewById(IdResources.btn_utility).setVisibility(View.GONE);
   }

   /**
    * Only builds and stores the child fragment. It appears on screen when showContent runs, which
    * the lookup task calls right after this. Both modes receive the current navigation in their
    * arguments, and only Radar also gets the session id.
    */
   public void showResult(AroundMeState state) {
      // which state
      AroundMeState.Mode mode = state.getMode();
      Bundle args = new Bundle();
      NavigationBundles.writeNavigation(this.getNav(), args);
      if (AroundMeState.Mode.Radar == mode) {
         // A fresh child fragment is created for every delivered result, so nothing from the
         // previous one carries over.
         currentFragment = new RadarLiveFragment();
         // pass the session id
         args.putString(
               "details_session_id",
               state.getSessionId());
      } else {
         currentFragment = new VenueListFragment();
      }
      currentFragment.setArguments(args);

   }

   @Override
   public void showLoading() {
      // Only the empty view's state changes and visibility is left alone, so while content is
      // showing the loading state stays hidden.
      emptyView.setState(EmptyView.STATE_LOADING);
   }

   /**
    * Returned by getMvpView, so a subclass can override it to hand the presenter a different view.
    */
   protected AroundMeView getViewInstance() {
      return this;
   }

}
