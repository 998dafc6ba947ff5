/*
 * Radar details callback that replaces the owner's attendee filter with a list built from the
 * returned JSON and then has the owner reload. A failure leaves the previous filter in place.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.collection.AttendeeList;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.util.AppUtil;

import org.json.JSONArray;

class JsonArrayCallback implements SessionLiveApi.RadarDetailsCallback {

  final RadarLiveFragment owner;

  JsonArrayCallback(final RadarLiveFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(final JSONArray json) {
    // Update filter list
    this.owner.filter = new AttendeeList(json);
    // The reload is deferred through runWhenUiReady, and TbaTitleRunnable then calls reloadAll on
    // the owner.
    AppUtil.runWhenUiReady(this.owner, new TbaTitleRunnable(this));
  }

  @Override
  public void onFailure() {
    // No-op
  }
}
