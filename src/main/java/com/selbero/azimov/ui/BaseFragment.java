/*
 * Base dialog fragment that gives subclasses lifecycle hooks, analytics helpers, optional
 * event-bus registration and navigation data read from its arguments. onActivityCreated runs
 * onInitialize, onRestoreState and initLoaders in that order, then sends a screen view only when
 * trackingName is non-empty and trackOnCreate is true. Bus use is opt-in through two overridable
 * flags that both default to false: shouldRegisterBus drives the resume and pause calls, and
 * shouldUnregisterBus drives registration at activity creation and the unregister in
 * onDestroyView. Navigation comes from a Uri argument; without it getNavigation and getTitle
 * return null.
 */
package com.selbero.azimov.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.core.analytics.events.ScreenViewEvent;
import app.core.analytics.events.AnalyticsEvent;
import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.analytics.ProgressTokenManager;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.Logger;

public class BaseFragment extends DialogFragment implements EmptyMarker, ScreenHost2 {

  /**
   * Analytics screen name; while null or empty, trackEvent and the create-time screen view send
   * nothing.
   */
  protected String trackingName;
  /**
   * Token from ProgressTokenManager.nextToken, set by startTrackingScreen and handed back by
   * stopTrackingScreen; 0 until startTrackingScreen runs.
   */
  private int trackingId;
  protected boolean trackOnCreate = false;
  protected boolean resumed = false;

  @Override
  public Context getContext2() {
    // When getActivity() returns null, falls back to the Controller's application, so a context is always
    // returned.
    if (getActivity() != null) {
      return getActivity().getApplicationContext();
    }
    return Controller.getApplication().getApplicationContext();
  }

  @Override
  public SyncRole getAction() {
    return SyncRole.INDEPENDENT;
  }

  @Override
  public void setAction(SyncRole actionType) {
    // NOP
  }

  @Override
  public boolean isEnabled2() {
    return false;
  }

  public void closeActivity() {
    if (getActivity() != null) {
      getActivity().supportInvalidateOptionsMenu();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // An IllegalArgumentException from the unregister is caught and logged, so view teardown
    // carries on.
    if (shouldUnregisterBus()) {
      try {
        EventBus.unregister(this);
      } catch (IllegalArgumentException ex) {
        Logger.error(this, "onDestroyView", ex);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = true;
    // The bus registration ends here and starts again in onResume.
    if (shouldRegisterBus()) {
      EventBus.getBus().c(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = false;
    if (shouldRegisterBus()) {
      EventBus.getBus().b(this);
    }
  }

  public boolean shouldUnregisterBus() {
    return false;
  }

  public boolean shouldRegisterBus() {
    return false;
  }

  /**
   * Returns the title from the navigation data.
   */
  @Override
  public CharSequence getTitle() {
    Nav nav = readNavigation();
    return nav != null ? nav.getTitle() : null;
  }

  /**
   * Send a tracking event with the given argument.
   */
  protected void trackEvent(String action, String value) {
    // Events carry trackingName as their first value, so nothing is sent until a subclass sets it.
    if (!TextUtils.isEmpty(trackingName)) {
      sendEvent(new SettingsEvent(trackingName, action, value));
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // create state
    onInitialize();
    // State is initialized before it is restored, so onRestoreState can overwrite defaults set in
    // onInitialize; loaders start only after both.
    onRestoreState(savedInstanceState);

    initLoaders(savedInstanceState);

    if (!TextUtils.isEmpty(trackingName)) {
      if (trackOnCreate) {
        Product.getInstance().getAnalytics().track(new ScreenViewEvent(trackingName));
      }
    }

    // Guarded by the same flag as the unregister in onDestroyView, so the two calls stay paired.
    if (shouldUnregisterBus()) {
      EventBus.getBus().b(this);
    }
  }

  protected void initLoaders(Bundle savedInstanceState) {

  }

  protected void onInitialize() {
    // nop
  }

  public void onRestoreState(Bundle savedInstanceState) {
    // nop
  }

  protected Nav readNavigation() {

    Bundle bundle = getArguments();
    if (bundle != null) {
      // The Uri must be stored under the "navigation" argument for getTitle and getNavigation to
      // return a value.
      Uri navUri = bundle.getParcelable("navigation");
      if (navUri != null) {
        return new Nav(navUri);
      }
    }

    return null;
  }

  /**
   * Stops tracking the screen and counting the time spent.
   */
  public void stopTrackingScreen() {

    ProgressTokenManager.requestToken(trackingId);
  }

  /**
   * Flags whether the fragment is attached or not.
   */
  public boolean isAttached() {
    // The dialog is the signal here, so a fragment shown embedded rather than as a dialog reports
    // false.
    return getDialog() != null;
  }

  @Override
  public Nav getNavigation() {

    return readNavigation();
  }

  /**
   * Starts tracking the screen and counting the time spent.
   */
  public void startTrackingScreen() {
    trackingId = ProgressTokenManager.nextToken();

  }

  @Override
  public Fragment getSupportFragmentManager() {
    return null;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // An alert dialog is built only when the arguments hold both "title" and "message"; with
    // either missing, or no arguments at all, the default DialogFragment dialog is used.
    Dialog dialog = null;

    // lets see if we have en explicit title and message.

    if (getArguments() != null && getArguments().containsKey("title") && getArguments().containsKey("message")) {

      String title = getArguments().getString("title");
      String message = getArguments().getString("message");
      AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(message);

      dialog = b.create();
    } else {
      dialog = super.onCreateDialog(savedInstanceState);
    }

    return dialog;
  }

  protected void sendEvent(AnalyticsEvent event) {
    Product.getInstance().getAnalytics().track(event);
  }
}
