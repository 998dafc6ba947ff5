package com.pritelor.core.fragment.aroundme;

import android.os.AsyncTask;

import app.appinfo.Product;
import app.beacon.BeaconComponent;

import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.services.SessionLiveApi;

import java.util.List;

/**
 * Looks up the in-range venues to decide between the venue list and the radar view
 */
class BeaconLookupTask extends AsyncTask<Void, Void, AroundMeState> {

   /**
    * Presenter
    */
   final AroundMePresenter presenter;

   /**
    * Show progress
    */
   final boolean showProgress;

   /**
    * Set when a different beacon than the previous one is found in range
    */
   boolean beaconChanged;

   BeaconLookupTask(AroundMePresenter presenter,
         boolean showProgress) {
      this.presenter = presenter;
      this.showProgress = showProgress;
   }

   /**
    * Runs off the main thread. Only exactly one in-range venue can give radar mode; zero or
    * several venues keep the venue list.
    */
   @Override
   protected AroundMeState doInBackground(Void... voids) {
      List<Venue> venues = Product.getInstance().getComponent(BeaconComponent.class)
            .getBeaconDAOFactory().getActiveBeacons();
      // default to venue based
      AroundMeState state = new AroundMeState(
            AroundMeState.Mode.Venues);
      // assume venue based list
      if (venues.size() == 1) {
         Venue venue = venues.get(0);
         long beaconId = venue.getEventId();
         // An event id of -1 takes the session id from the venue itself and leaves
         // presenter.beaconId unchanged.
         if (-1 == beaconId) {
            // switch to radar mode
            String sessionId = SessionLiveApi.getSessionKey(venue);
            // switch to radar
            state = new AroundMeState(
                  AroundMeState.Mode.Radar, sessionId);
         } else {
            // The beacon id is stored on the presenter; the session is looked up on every
            // refresh, so the radar stays while the same beacon is in range.
            beaconChanged = presenter.beaconId != beaconId;
            presenter.beaconId = beaconId;
            // lets load session
            EventItem2 session = new EventItem2(beaconId);
            // load the session id
            String sessionId = SessionLiveApi.getSessionKey(session);
            // switch to radar
            state = new AroundMeState(
                  AroundMeState.Mode.Radar, sessionId);
         }
      }
      return state;
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      AroundMeView view = this.presenter.getView();
      // Loading is shown only for refreshes that ask for progress and only while a view is
      // attached.
      if (showProgress && view != null) {
         view.showLoading();
      }
   }

   @Override
   protected void onPostExecute(AroundMeState state) {
      // only on those cases when the state has changed
      if (showProgress || beaconChanged ||
            presenter.lastMode != state.getMode()) {
         AroundMeView view = this.presenter.getView();
         if (view != null) {
            // track previous
            presenter.lastMode = state.getMode();
            // result
            view.showResult(state);
            view.showContent();
         }
      }
   }
}
