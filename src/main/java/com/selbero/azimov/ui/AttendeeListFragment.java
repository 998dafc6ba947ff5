package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.AttendeeCursorAdapter2;
import com.selbero.azimov.adapters.SingleLineCursorAdapter;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.userdata.AttendeeResolver;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * List of attendees and, optionally, categories of attendees
 *
 */
public class AttendeeListFragment extends ListWithAdFragment {

  // ***********************************************
  // PRIVATE VARIABLES

  /**
   * Category filter, -1 when no category is selected
   */
  private long categorySerial = -1L;

  /**
   * Cursor adapter for attendees
   */
  private AttendeeCursorAdapter2 attendeeAdapter;

  /**
   * Cursor adapter for categories
   */
  private SingleLineCursorAdapter categoryAdapter;

  /**
   * Whether the header is shown or not (useful to avoid showing it many times)
   */
  private boolean headerShown;

  /**
   * Reference to the text view showing the number of attendees
   */
  private TextView countView;

  // ***********************************************
  // PRIVATE METHODS

  /**
   * Read the categorySerial from the extras
   *
   * @return The category serial, or -1 if there's none
   */
  private long readCategorySerial() {
    // The category arrives as text in the navigation arguments; if parseLongOr gives null, -1 is
    // returned, the same as no category.
    Nav nav = getNavigationArgs();
    if (nav != null) {
      Long l = HashUtils.parseLongOr(nav.getCategory(), null);
      if (l != null) {
        return l;
      }
    }

    return -1L;
  }

  /**
   * Sets up attendee list
   */
  private void setupAttendeeList() {
    ListView lv = getListView();

    // The row id comes from the view tag, which must be a Long or the cast fails; ids of zero or
    // below open nothing.
    attendeeAdapter = new AttendeeCursorAdapter2(getActivity(), v -> {
      final long id = (Long) v.getTag();
      if (id > 0) {
        ReplaceInfoUtil.post(new Nav(new Attendee(id)));
      }
    });

    // Fast scroll stays on unless the selected category's name has at most one character; a null
    // name keeps it on.
    if (categorySerial != -1L) {
      // Disable fast scroll if the category name has at most one character
      Category c = new Category(categorySerial);
      String name = c.name();
      if (name != null && name.length() <= 1) {
        lv.setFastScrollEnabled(false);
      } else {
        lv.setFastScrollEnabled(true);
      }
    } else {
      lv.setFastScrollEnabled(true);
    }

    adapter.a(attendeeAdapter);
  }

  /**
   * Sets up category list
   */
  private void setupCategoryList() {
    // A positive id becomes the selected category and the content reloads. loadContent only
    // overwrites categorySerial when the navigation names a category, so the tapped one survives
    // the reload.
    categoryAdapter = new SingleLineCursorAdapter(getActivity(), v -> {
      long id = (Long) v.getTag();
      if (id > 0) {
        categorySerial = id;
        setupContent();
      }
    });

    adapter.a(categoryAdapter);
  }

  /**
   * Add the attendee deep link header
   */
  private void addAttendeeHeader() {

    // Deep link configured?
    final String link = AppConfig2.favoritesAttendeesDeepLink();
    // headerShown stops loadContent from adding a second header on each call; onDestroyView clears it so a
    // new list view gets its own header.
    if (!headerShown && AppUtil.isNotEmpty(link)) {
      headerShown = true;
      View view = LayoutInflater.from(requireContext()).inflate(LayoutIds.header_attendee_deep_link, null);

      TextView tv = (TextView) view.findViewById(IdResources.txt_title);
      tv.setText(SemanticStrings.attendeeDeepLinkTitle());

      // countView is set before updateCount runs, because updateCount does nothing while countView
      // is null.
      countView = (TextView) view.findViewById(IdResources.txt_count);
      updateCount();

      final ListView lv = getListView();
      lv.addHeaderView(view);
      view.setOnClickListener(v -> ReplaceInfoUtil.post(new Nav(Uri.parse(link))));
    }
  }

  /**
   * Set up the empty view again and reload the content
   */
  private void refreshEmptyState() {
    // getView() can return null; in that case only the content is reloaded.
    View emptyView = getView();
    if (emptyView != null) {
      setupEmptyView(emptyView);
    }
    setupContent();
  }

  /**
   * Update attendee count
   */
  private void updateCount() {
    if (countView != null) {
      // The count is queried again on every call, including after each FavoriteEvent.
      countView.setText(String.valueOf(AttendeeResolver.getCount()));
    }
  }

  // ***********************************************
  // EVENT HANDLERS

  @Override
  public void onResume() {
    super.onResume();

    // Reload while the empty view is visible
    FrameLayout fl = getEmptyView();
    // The fragment reloads only while the empty view is visible, so a list already showing is not
    // rebuilt.
    if (fl != null) {
      if (fl.getVisibility() == View.VISIBLE) {
        // Update
        refreshEmptyState();
      }
    }
  }

  @Override
  public void onDestroyView() {
    // Header state is reset so the next loadContent adds a header to the new list view. The count
    // view is dropped so updateCount never writes to a discarded view.
    headerShown = false;
    countView = null;
    super.onDestroyView();
  }

  @Override
  protected void setupContent() {
    super.setupContent();

    // Do we have any data?
    AttendeeSync api = AttendeeSync.getInstance();
    // If any check fails, the empty state is shown and no adapters are created. getTbaTitle and
    // getTbaSubtitle pick their text from the same checks.
    if (!api.hasDb() || !api.hasAttendeeList() || !api.isDbPresent()) {
      showEmptyState();
      return;
    }

    // Read category
    long cat = readCategorySerial();
    // -1 leaves the current categorySerial untouched, so a restored or tapped category is kept.
    if (cat != -1L) {
      categorySerial = cat;
    }

    setupAttendeeList();
    setupCategoryList();
    loadAds();
    addAttendeeHeader();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // This key must match the one read in onViewCreated.
    outState.putLong("SAVE_CATEGORY_SERIAL", categorySerial);
  }

  @Override
  protected View.OnClickListener getRetryListener() {
    AttendeeSync api = AttendeeSync.getInstance();
    // The order is the same as in getLoginText and showRetryButton: no db, then sync enabled, then
    // no attendee list. The login hook reloads only on a non-null true result.
    return !api.hasDb() ? view -> AttendeeSync.getInstance().loadAttendees(getActivity(), null)
      : api.isSyncEnabled() ? view -> AttendeeSync.getInstance().onLoginHook(getActivity(), value -> {
        if (value != null && value) {
          setupContent();
        }
      })
        : !api.hasAttendeeList() ? view -> ReplaceInfoUtil.post(new Nav("/settings")) : super.getRetryListener();
  }

  @Override
  protected String getLoginText() {
    AttendeeSync api = AttendeeSync.getInstance();
    // The button label follows the same order of checks as getRetryListener, so each label matches
    // its action.
    return !api.hasDb() ? getString(StringRes.login)
      : api.isSyncEnabled() ? getString(StringRes.btn_link_badge)
          : !api.hasAttendeeList() ? getString(StringRes.attendee_my_profile_settings) : super.getLoginText();

  }

  @Override
  public Drawable getMegaphoneIcon() {
    AttendeeSync api = AttendeeSync.getInstance();

    // The login icon is shown only when there is no db or no attendee list.
    if (!api.hasDb() || !api.hasAttendeeList()) {
      return ContextCompat.getDrawable(requireContext(), DrawableIds.attendee_list_login);
    }

    return null;
  }

  @Override
  protected boolean showRetryButton() {
    AttendeeSync api = AttendeeSync.getInstance();
    // The retry button shows exactly in the three cases that getRetryListener handles itself.
    return !api.hasDb() || api.isSyncEnabled() || !api.hasAttendeeList();
  }

  @Override
  public String getTbaTitle() {
    AttendeeSync api = AttendeeSync.getInstance();
    if (!api.hasDb()) {
      // Login required
      return SemanticStrings.emptyViewNoResultsTitle();
    } else if (api.isSyncEnabled()) {
      // Badge not linked
      return SemanticStrings.emptyViewNoResultsTitle();
    } else if (!RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_list)) {
      // Restriction in place
      return SemanticStrings.emptyViewNoResultsTitle();
    } else if (!api.hasAttendeeList()) {
      // Profile settings not entered
      return SemanticStrings.emptyViewNoResultsTitle();
    } else {
      // The title is null only when every earlier check passes and isDbPresent is false.
      if (!api.isDbPresent()) {
        return null;
      }
      // No attendees to be shown in this view
      return SemanticStrings.emptyViewNoResultsTitle();
    }
  }

  @Override
  public String getTbaSubtitle() {
    AttendeeSync api = AttendeeSync.getInstance();
    if (!api.hasDb()) {
      return SemanticStrings.attendeeLoginButtonTitle();
    } else if (api.isSyncEnabled()) {
      return SemanticStrings.attendeeListNoBadge();
    } else if (!RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_list)) {
      return SemanticStrings.noPermissionAttendeeList();
    } else if (!api.hasAttendeeList()) {
      // Profile settings not entered
      return SemanticStrings.attendeeMyProfileSettings();
    } else {
      if (!api.isDbPresent()) {
        return null;
      }
      // Different text is shown for an empty full list and for an empty category.
      return getString(categorySerial == -1L ? StringRes.no_attendees : StringRes.no_attendees_for_category);
    }
  }

  /**
   * Restart the loader for the categories or for the attendees
   */
  protected void loadAds() {
    // Loader 0 (categories) runs only when no category is selected and there are categories
    // (Category.isEmpty(getContext()) returns false). Otherwise loader 1 (attendees) runs. These ids must match onCreateLoader and
    // both loader callbacks.
    if (categorySerial == -1L && !Category.isEmpty(getContext())) {
      LoaderManager.getInstance(this).restartLoader(0, null, this);
    } else {
      LoaderManager.getInstance(this).restartLoader(1, null, this);
    }
  }

  @com.squareup.otto.Subscribe
  public void onAttendeeDbReady(AttendeeSync.DbAttachedEvent event) {
    refreshEmptyState();
  }

  @com.squareup.otto.Subscribe
  public void onAttendeeLogin(AttendeeSync.ResetEvent event) {
    refreshEmptyState();
  }

  @Override
  public Loader<Cursor> onCreateLoader(final int id, android.os.Bundle args) {
    Nav nav = getNavigationArgs();
    String topFilter = null;
    if (nav != null) {
      // Only non-negative top filter ids are passed on, as a string; otherwise the filter is null.
      int topFilterId = nav.getTopFilter();
      if (topFilterId > -1) {
        topFilter = Integer.toString(topFilterId);
      }
    }

    switch (id) {
      case 0:
        return Category.queryCategories(getActivity(), topFilter);
      case 1:
        return Attendee.queryAttendees(getActivity(), categorySerial, topFilter);
    }

    // Any loader id other than 0 or 1 gets no loader.
    return null;
  }

  @com.squareup.otto.Subscribe
  public void onFavoriteChange(FavoriteEvent event) {
    updateCount();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // The saved category is restored before super runs, so setup done from there already sees
      // it.
      categorySerial = savedInstanceState.getLong("SAVE_CATEGORY_SERIAL", -1L);
    }
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  protected boolean usesEventBus() {
    return true;
  }

  @Override
  public boolean isEnabled2() {
    // Go back from a selected category to the category list
    if (categorySerial > -1L && readCategorySerial() == -1L) {
      categorySerial = -1L;
      loadAds();
      return true;
    }

    return super.isEnabled2();
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    switch (loader.getId()) {
      case 0:
        // Only one adapter holds a cursor at a time; the other is emptied so the two lists never
        // show together.
        categoryAdapter.swapCursor(data);
        attendeeAdapter.swapCursor(null);
        adapter.notifyDataSetChanged();
        break;

      case 1:
        attendeeAdapter.swapCursor(data);
        categoryAdapter.swapCursor(null);
        adapter.notifyDataSetChanged();
        break;
    }

    setLoadingVisible(false);
    super.onLoadFinished(loader, data);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    switch (loader.getId()) {
      case 0:
        // The adapters exist only after loadContent passes its data checks, so they can still be
        // null here.
        if (categoryAdapter != null) {
          categoryAdapter.swapCursor(null);
          adapter.notifyDataSetChanged();
        }
        break;

      case 1:
        if (attendeeAdapter != null) {
          attendeeAdapter.swapCursor(null);
          adapter.notifyDataSetChanged();
        }
        break;
    }
  }
}
