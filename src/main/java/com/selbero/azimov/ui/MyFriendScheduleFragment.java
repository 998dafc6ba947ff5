package com.selbero.azimov.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.AppConfig2;
import app.db.query.StringLookup;
import app.roles.sync.FacebookCallback;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.favorite2.FavoriteEvent;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.EventLoaderBuilder;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.types.LayoutStyle;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;

/**
 * This fragment displays the shared schedule of a friend. The friend is looked up
 * by the serial of the navigation target.
 * 
 */
public class MyFriendScheduleFragment extends AgendaListFragment {

  /**
   * Never null once onCreate has run. A missing nav or an unknown serial both fall back to new
   * FacebookCallback("").
   */
  private FacebookCallback attendee;

  @Override
  protected void addAdapters(c.c.a.a.b_2 list) {
    // Reads attendee, so onCreate must have run first. The header shows name and photo, with the subtitle
    // hidden.
    View view = ImageUtils.createHeaderView(getActivity(), LayoutStyle.CENTERED);

    TextView text = (TextView) view.findViewById(IdResources.header_name);
    text.setText(attendee.name);
    view.findViewById(IdResources.subtitle).setVisibility(View.GONE);
    ImageLoader.ImageRequest request =
        ImageLoader.ImageRequest.create((ImageView) view.findViewById(IdResources.thumb),
            attendee.imageUrl);
    // The attendee placeholder is used when there is no image or it fails to load.
    request.placeholder(ImageUtils.PlaceholderType.ATTENDEE);
    request.load();

    // Both text colours take the same colour resource.
    ImageUtils.setupHeader(getActivity(), view, "", "", ColorRes.my_friend_schedule_header_textColor,
        ColorRes.my_friend_schedule_header_textColor);

    ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.create(getActivity());
    builder.color(ColorRes.my_friend_schedule_header_bgColor);

    ResourceUtils.setBackgroundDrawable(view, builder.build());

    list.a(view);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each time the screen resumes, adapters that are ViewTags refresh.
    if (adapter2 instanceof ViewTags) {
      ((ViewTags) adapter2).refresh();
    }
  }

  /**
   * Looks up the friend from the serial of the navigation target.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Nav nav = getNavigationArgs();
    if (nav != null) {
      // Look up the friend by the serial
      attendee = EventLoaders.getInstance().findAttendee(nav.getSerial());

      if (attendee == null) {
        attendee = new FacebookCallback("");
      }
    }
    else {
      attendee = new FacebookCallback("");
    }

    scrollRestoreEnabled = false;

  }

  @Override
  public String getTbaTitle() {
    return StringLookup.get("share_my_sched_no_fav");
  }

  /**
   * Builds the query for all the events of the friend's shared schedule
   **/
  @Override
  protected CategoryList loadAds() {
    // A null or empty id list becomes {-1}, so eventIds never receives an empty array.
    Long[] events = EventLoaders.getInstance().getEventIds(attendee.id);
    if (events == null || events.length == 0) {
      events = new Long[] {Long.valueOf(-1L)};
    }

    EventLoaderBuilder builder = new EventLoaderBuilder();
    builder.eventIds(events);
    builder.whatsOnFilter(AppConfig2.shareScheduleFilterShowWhatson());
    // Events are sorted by start time, then by name when start times tie.
    builder.orderBy("event.time_start, event.name");

    return builder.build();
  }

  /**
   * Any favourite change reloads the whole schedule.
   */
  @Override
  @com.squareup.otto.Subscribe
  public void onStatusChange(FavoriteEvent favoriteEvent) {
    // reload the data
    reloadData();
  }

  @Override
  public Drawable getMegaphoneIcon() {
    return null;
  }

  @Override
  public String getTbaSubtitle() {
    return null;
  }

}
