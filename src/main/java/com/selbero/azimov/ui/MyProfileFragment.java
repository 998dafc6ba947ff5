/*
 * Shows the my profile tiles in a grid plus a bottom bar that carries a logout action while an
 * attendee database exists. onViewCreated builds the grid and finds the bar, onActivityCreated
 * records the starting login state and fills the bar, and onStart and the event bus subscribers
 * keep both in step: reset, logout and profile events rebuild the bar and post a grid refresh,
 * login and database events only post one, and badge and incoming message events only redraw the
 * existing tiles. loggedIn holds the login state last seen and gates the one-time login popup.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.strings.AppConfig2;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.MenuIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.SectionedGridAdapter;
import com.selbero.azimov.events.BadgeUpdateEvent;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.viewholders.GridSpacingDecoration;

/**
 * Shows the tiles for the my profile section
 *
 */
public class MyProfileFragment extends BaseNavFragment {

  // ***********************************************
  // PRIVATE VARIABLES

  /**
   * The grid adapter
   */
  SectionedGridAdapter tilesAdapter;

  /**
   * Bottom bar view
   */
  private BottomBarView bottomBar;

  /**
   * Whether we want to show the login popup
   */
  private boolean popupShown = false;

  /**
   * Login state seen the last time the tiles were refreshed
   */
  private boolean loggedIn = false;

  /**
   * Main item in the grid
   */
  private RecyclerView tilesRecycler;

  // ***********************************************
  // PRIVATE METHODS

  /**
   * Refresh tiles after user event
   */
  final void refreshTiles() {
    // Set up bottom bar
    if (bottomBar != null) {
      // Clearing first lets each call rebuild the bar from the current login state rather than
      // from what an earlier call left.
      bottomBar.clear();
    }
    // The logout action and making the bar visible happen only while hasDb reports a database;
    // otherwise the bar is left cleared.
    if (AttendeeSync.getInstance().hasDb()) {
      if (AppConfig2.showMyProfileLogoutButton()) {
        String logoutText = getString(StringRes.logout);
        ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(logoutText, null);
        builder.setAction(new ResetRunnable(this));
        builder.setAnchor(bottomBar);
        builder.show();
      }

      if (bottomBar != null) {
        bottomBar.setVisibility(View.VISIBLE);
      }
    }

    // Show the popup first time
    Preferences prefs = Preferences.getInstance();
    // The popup needs all three: no login last seen, the stored flag unset and popupShown true.
    // The flag is stored before the popup is shown, so later refreshes skip it.
    if (!loggedIn && !prefs.getBoolean("PREF_LOGIN_POPUP_SHOWED", false) && popupShown) {
      prefs.putBoolean("PREF_LOGIN_POPUP_SHOWED", true);
      showLoginPopup();
    }
  }

  /**
   * Post a refresh of tiles to the grid
   */
  final void postRefresh() {
    // tilesRecycler is assigned in onViewCreated, so this must not run before that. Posting
    // defers the refresh to the view's queue.
    tilesRecycler.post(new RefreshRunnable(this));
  }

  private void showLoginPopup() {
    // LoginStateCallback refreshes the tiles and posts a grid refresh whether the login succeeds,
    // is cancelled or fails.
    AttendeeSync.getInstance().loginOrSkip(getActivity(), new LoginStateCallback(this));
  }

  /**
   * Notify that tiles have changed to update the badges
   */
  private void notifyTilesChanged() {
    // tilesAdapter is assigned in onViewCreated, so badge or message events that arrive earlier
    // are dropped.
    if (tilesAdapter != null) {
      tilesAdapter.notifyDataSetChanged();
    }
  }

  // ***********************************************
  // EVENT HANDLING

  @Override
  public void onStart() {
    super.onStart();

    boolean nowLoggedIn = AttendeeSync.getInstance().hasDb();
    // The bar is rebuilt only when the login state differs from the one last seen, but the grid
    // refresh below is posted on every start.
    if (nowLoggedIn != loggedIn) {
      loggedIn = nowLoggedIn;
      refreshTiles();
    }

    postRefresh();
  }

  @Subscribe
  public void onAttendeeBadgeActivated(AttendeeSync.LoginEvent event) {
    postRefresh();
  }

  @Subscribe
  public void onAttendeeLogin(AttendeeSync.ResetEvent event) {
    // loggedIn is updated before refreshTiles, so after a successful login the popup check sees
    // true and does not fire.
    loggedIn = AttendeeSync.getInstance().hasDb();
    refreshTiles();
    postRefresh();
  }

  @Subscribe
  public void onAttendeeLogout(AttendeeSync.LogoutCompleteEvent event) {
    // Clearing popupShown keeps refreshTiles from opening the login popup after a logout.
    popupShown = false;
    loggedIn = AttendeeSync.getInstance().hasDb();
    refreshTiles();
    postRefresh();
  }

  @Subscribe
  public void onAttendeeProfileUpdated(AttendeeSync.DataChangedEvent event) {
    // Reset tiles after a profile update
    refreshTiles();
    postRefresh();
  }

  @Subscribe
  public void onBadgeUpdate(BadgeUpdateEvent event) {
    notifyTilesChanged();
  }

  @Subscribe
  public void onNewDirectMessageReceived(AttendeeMessagingApi.NewMessagesEvent event) {
    // Only events reporting incoming messages redraw the tiles.
    if (event.hasIncoming) {
      notifyTilesChanged();
    }
  }

  @Subscribe
  public void onOnAttendeeDbReady(AttendeeSync.DbAttachedEvent event) {
    postRefresh();
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.myprofile, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Take track of the initial login state
    loggedIn = AttendeeSync.getInstance().hasDb();
    // onViewCreated has already run by now, so bottomBar is looked up when refreshTiles uses it.
    refreshTiles();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    markSlave();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Find bottom bar
    bottomBar = BottomBarUtil.findBottomBar(view, IdResources.bbv_bottom_bar);

    if (bottomBar != null) {
      bottomBar.setup();
      // The bar starts empty; its actions are added later by refreshTiles.
      bottomBar.clear();
    }

    // Main list
    int spanSize = ResourceUtils2.getIntOr("my_profile_tile_column_span", 2);
    int spaceSize = ResourceUtils2.getIntOr("my_profile_tile_padding", 4);

    tilesAdapter = new SectionedGridAdapter(getActivity(), spanSize);

    GridLayoutManager gridLayoutManager = new GridLayoutManager(Controller.getContext(), spanSize);
    // Adapter and layout manager share spanSize, and the adapter's lookup decides how many of
    // those columns each item spans.
    gridLayoutManager.setSpanSizeLookup(tilesAdapter.getSpanSizeLookup());
    tilesRecycler = (RecyclerView) view.findViewById(IdResources.tiles_layout);
    tilesRecycler.setLayoutManager(gridLayoutManager);

    // Add spacing between the tiles
    tilesRecycler.addItemDecoration(new GridSpacingDecoration(spanSize, AppUtil.dpToPx(spaceSize), true));
    tilesRecycler.setAdapter(tilesAdapter);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    int id = item.getItemId();
    if (IdResources.menu_item_settings == id) {
      ReplaceInfoUtil.post(Nav.copyRoute("/settings"));
      handled = true;
    }

    // Only the settings item is handled here; any other item goes to the superclass.
    return handled ? true : super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.clear();
    inflater.inflate(MenuIds.menu_my_profile, menu);

    // The settings item comes from the menu resource and is removed again when configuration hides
    // it from the top bar.
    if (!AppConfig2.myProfileShowSettingsInTopBar()) {
      menu.removeItem(IdResources.menu_item_settings);
    }
  }
}
