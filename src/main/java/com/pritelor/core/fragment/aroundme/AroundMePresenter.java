package com.pritelor.core.fragment.aroundme;

import android.os.AsyncTask;

import com.squareup.otto.Subscribe;

import app.core.components.presenter.MvpPresenter;

import com.selbero.azimov.favorite2.beacon.InRangeBeaconActionsChangedEvent;
import com.selbero.azimov.bus.EventBus;

public class AroundMePresenter extends MvpPresenter<AroundMeView> {

   /**
    * Current beacon id
    */
   long beaconId = -1L;

   /**
    * Last mode
    */
   AroundMeState.Mode lastMode = null;

   @Subscribe
   public void onInRangeBeaconActionsChanged(InRangeBeaconActionsChangedEvent event) {
      refresh(false);
   }

   @Override
   public void attachView(AroundMeView view) {
      super.attachView(view);
      // Bus events are received only between attachView and detachView.
      EventBus.register(this);
   }

   @Override
   public void detachView() {
      super.detachView();
      EventBus.unregister(this);
   }

   public void refresh(boolean showProgress) {
      // On the serial executor, lookups run one at a time and finish in the order started.
      new BeaconLookupTask(this, showProgress).executeOnExecutor(
            AsyncTask.SERIAL_EXECUTOR);
   }

}
