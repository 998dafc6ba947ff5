/*
 * Base map fragment that reads a navigation Uri from its arguments, derives an optional venue from
 * its serial and asks the subclass for a LocationProvider. onActivityCreated runs the steps in
 * order: parse the venue, create mapHolder, then apply the map settings. mapHolder is null until
 * then, so getVenueLatLng and centerOnVenue depend on that call having run. Navigation is parsed
 * lazily and cached for the title and the navigation getters.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.i_2;
import com.google.android.gms.maps.model.LatLng;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.LocationProvider;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.interfaces.Tag;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.Logger;

public abstract class BaseMapFragment2 extends i_2
    implements Tag, ScreenHost2 {

  /**
   * Both flags start true and are read when the settings are applied in initMap.
   */
  private boolean myLocationEnabled = true;
  private boolean myUiEnabled = true;
  private Nav navigation;
  private PermissionRequester locationPermission;

  protected LocationProvider mapHolder;
  protected Venue venue;


  {
    // An instance initializer, so every instance has the fine-location requester before any
    // lifecycle call.
    locationPermission = new PermissionRequester("android.permission.ACCESS_FINE_LOCATION");
  }


  private void initMap() {

    applyMyLocationSetting();
    applyUiSettings();

    // This extra map step runs only if fine location is already granted when the map is
    // initialised.
    if (locationPermission.isGranted()) {
      a(map -> map.a(true));
    }

  }

  private void parseVenueArgs() {
    try {
      final Nav nav = this.getNavigation2();
      // Without the navigation argument there is no serial, so venue stays null.
      if (nav == null) {
        return;
      }
      // A non-numeric serial throws NumberFormatException, which is logged below and leaves venue
      // null. A serial of "42" gives Venue(42), while "0" or "-1" gives no venue.
      final long serial = Long.valueOf(nav.getSerial());
      if (serial > 0) {
        this.venue = new Venue(serial);
      }
    } catch (final NumberFormatException ex) {
      Logger.log("BasicMapFragment", "getVenueFromArgs");
    }
  }

  /**
   * Apply my location setting
   */
  private void applyMyLocationSetting() {
    this.a(map -> map.f().a(this.myLocationEnabled));
  }

  /**
   * Apply UI settings
   */
  private void applyUiSettings() {
    this.a(map -> map.f().c(this.myUiEnabled));
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  @Override
  public SyncRole getAction() {
    return SyncRole.SLAVE;
  }

  @Override
  public void setAction(SyncRole action) {

  }

  /**
   * Centre fragment on venue
   */
  public void centerOnVenue() {
    this.a(map -> {

      final LatLng latLng = getVenueLatLng();

      // A null location leaves the camera where it is.
      if (latLng != null) {
        map.b(
            com.google.android.gms.maps.b_2.a(latLng, mapHolder.getZoom())
        );
      }

    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    parseVenueArgs();
    // Created after parseVenueArgs, so the subclass's createMapHolder can already read venue.
    mapHolder = this.createMapHolder();
    initMap();
  }

  protected abstract LocationProvider createMapHolder();

  protected LatLng getVenueLatLng() {

    // Calls through mapHolder, so calling this before onActivityCreated has created it fails.
    return mapHolder.getLocation();
  }

  protected Nav getNavigation2() {
    // Cached after the first success. If there are no arguments or no "navigation" entry, it stays
    // null and the lookup is retried on the next call.
    if (this.navigation == null) {
      final Bundle args = getArguments();

      if (args != null) {
        Uri nav = (Uri) args.getParcelable("navigation");
        if (nav != null) {
          this.navigation = new Nav(nav);
        }
      }
    }

    return navigation;
  }

  @Override
  public CharSequence getTitle() {
    final Nav nav = this.getNavigation2();
    return nav == null ? null : nav.getTitle();
  }

  @Override
  public Nav getNavigation() {
    return getNavigation2();
  }

  @Override
  public Fragment getSupportFragmentManager() {
    return null;
  }

  @Override
  public Context getContext() {
    return super.getContext();
  }

  @Override
  public Context getContext2() {
    // Returns the Controller's context rather than the fragment's own getContext().
    return com.selbero.azimov.Controller.getContext();
  }
}
