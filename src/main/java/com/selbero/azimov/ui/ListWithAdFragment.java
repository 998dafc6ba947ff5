package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.strings.AppConfig2;

import com.selbero.azimov.AnimIds;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.Ad;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.view.AdBannerFlipper;
import com.selbero.azimov.view.emptyview.EmptyView;

import java.util.ArrayList;

/**
 * A sub fragment that can be used to display lists that will be able to contain Ads
 */
public abstract class ListWithAdFragment extends BaseContentFragment {

  private EmptyView emptyView;
  private View listView;


  protected c.c.a.a.b_2 adapter;

  /**
   * Switcher through Ad banners
   */
  AdBannerFlipper adSwitcher;

  /**
   * Header view
   */
  View headerView;


  /**
   * Last scroll position
   */
  double lastScrollY;

  /**
   * Container for ads banner
   */
  FrameLayout adContainer;


  /**
   * Load available ad banners for this Ad placement using a slideshow view for showing more than one
   */
  private void loadAds() {
    // check if there are any available ads
    final ArrayList<Syncable> ads = Ad.findForPage(getContext(), this);
    final int count = ads.size();

    // With no ads, adSwitcher stays null, no header or scroll listener is added, and the container
    // keeps its layout visibility.
    if (count > 0) {
      // The configured duration is in seconds and becomes milliseconds. For example, 2.5 becomes
      // 2500.
      adSwitcher = new AdBannerFlipper(this,
          ads,
          (int) (AppConfig2.whatsonBannerDurationSec() * 1000.0),
          new RefreshClickListener(this));

      // add a header to the list to make room for the banner
      if (headerView == null) {
        // The header is added only once per view. onDestroyView clears it, so a recreated view gets a new
        // header.
        headerView = new View(getActivity());
        getListView().addHeaderView(headerView);
      }

      // update the header height to match the flipper height
      adSwitcher.addOnLayoutChangeListener(new FlipperLayoutChangeListener(this));

      adSwitcher.setVisibility(View.VISIBLE);
      adContainer.addView(adSwitcher);

      // show the container
      adContainer.setVisibility(View.VISIBLE);

      final Animation slideOutAnim = AnimationUtils
          .loadAnimation(getContext(), AnimIds.ad_slide_out_top);

      // The container is hidden only when the slide-out animation finishes.
      slideOutAnim.setAnimationListener(new AnimationHideListener(this));

      // The scroll listener is installed only when there are ads to slide.
      getListView().setOnScrollListener(new ScrollAnimationListener(this, slideOutAnim));
    }
  }

  @Override
  public void onDestroyView() {

    // detach the adapter from the list before the view is destroyed
    this.getListView().setAdapter(null);

    // The adapter is detached before super.onDestroyView runs.
    super.onDestroyView();
    // Cleared after super.onDestroyView so any pending ApplyHeaderHeightRunnable returns early.
    headerView = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    // ads
    if (adSwitcher != null) {
      adSwitcher.startRotation();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    if (adSwitcher != null) {
      adSwitcher.stopRotation();
    }
  }

  @Override
  protected void setupContent() {
    // default adapter
    this.adapter = new c.c.a.a.b_2();

    // load the available Ad banners
    loadAds();

    // Headers are added in loadAds before the adapter is set, which older ListView versions
    // require.
    this.getListView().setAdapter(this.adapter);
  }

  protected View.OnClickListener getRetryListener() {
    return new AttendeeLoginClickListener(this);
  }

  protected String getLoginText() {
    return getString(StringRes.login);
  }

  /**
   * Empty view icon
   *
   * @return the drawable
   */
  public Drawable getMegaphoneIcon() {
    final ResourceUtils2.DrawableBuilder builder =
        ResourceUtils2.DrawableBuilder.with(getContext());
    builder.resource(DrawableIds.megaphone);

    return builder.build();
  }

  /**
   * Empty view subtitle
   *
   * @return the string
   */
  public String getTbaSubtitle() {
    return getString(StringRes.tba_subtitle);
  }

  /**
   * Empty view title
   *
   * @return the string
   */
  public String getTbaTitle() {
    return getString(StringRes.tba_title);
  }

  /**
   * View for diplaying empty state or progress bar
   *
   * @return the emptyView
   */
  public EmptyView getEmptyView() {
    return emptyView;
  }

  /**
   * The list view, or null when the layout has none
   *
   * @return the list view
   */
  protected View getContentView() {
    return listView;
  }

  /**
   * Shows the loading state (the empty view in state 1) instead of the list, or the list again
   *
   * @param isLoading true while loading
   */
  public void setLoadingVisible(final boolean isLoading) {
    setListShown(!isLoading);
  }

  /**
   * Shows the empty state
   */
  protected void showEmptyState() {
    setEmptyVisible(false);
  }

  @Override
  public void setListShown(boolean shown) {
    if (emptyView != null && listView != null) {
      // Nothing happens unless both views were found in the layout. False shows the empty view in
      // state 1, and true shows the list.
      if (!shown) {
        // no need to crossfade as may never even be visible
        listView.setVisibility(View.GONE);
        emptyView.setState(EmptyView.STATE_LOADING);
        emptyView.setVisibility(View.VISIBLE);
      } else {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void setListShownNoAnimation(boolean shown) {
    // Has the same effect as m.
    setListShown(shown);
  }


  /**
   * Does nothing when there are no ads. The resize is posted so it runs after the flipper's
   * layout.
   */
  protected void scheduleHeaderResize() {
    if (adSwitcher == null) {
      return;
    }
    adSwitcher.post(new ApplyHeaderHeightRunnable(this));
  }

  /**
   * Check if the empty view should be visible
   *
   * @param emptyVisible visible if only there are items in the list
   */
  protected void setEmptyVisible(final boolean emptyVisible) {
    if (this.emptyView != null) {
      // True means the list has items and hides the empty view. False shows the empty view in
      // state 0, which is what showEmptyState uses.
      if (emptyVisible) {
        // no need to crossfade as may never even be visible
        emptyView.setVisibility(View.GONE);
      } else {
        // show empty view
        emptyView.setState(EmptyView.STATE_EMPTY);
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }

  protected void setupEmptyView(final View rootView) {

    if (this.emptyView != null) {
      // hide empty view
      this.emptyView.setVisibility(View.GONE);
      final EmptyView.EmptyViewBuilder b = EmptyView.EmptyViewBuilder.from(this.emptyView);
      b.setTitle(getTbaTitle());
      b.setSubtitle(getTbaSubtitle());

      b.setIcon(getMegaphoneIcon());

      // The retry button is off unless a subclass overrides showRetryButton.
      if (showRetryButton()) {
        b.setButton(getRetryListener(), getLoginText());
      }

      b.build();
    }
  }

  protected boolean showRetryButton() {
    return false;
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                final Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_list_with_ad_banners, container, false);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    // ad container banner
    this.adContainer = (FrameLayout) view.findViewById(IdResources.banner_ad);

    // empty view setup
    this.emptyView = (EmptyView) view.findViewById(IdResources.empty_view);
    this.listView = view.findViewById(android.R.id.list);

    setupEmptyView(view);
  }

  @Override
  public void onLoadFinished(final androidx.loader.content.Loader<Cursor> cursorLoader,
                final Cursor cursor) {
    // A null cursor or a cursor with no rows shows the empty state.
    setEmptyVisible(cursor != null &&
        cursor.getCount() > 0);
  }
}
