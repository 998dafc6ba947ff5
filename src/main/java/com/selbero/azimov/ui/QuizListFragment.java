/*
 * Search results screen built from one composite adapter with a section per result kind, each fed
 * by its own loader. bindAdapter adds the sections and fills channelNames and itemNames,
 * putSearchArgs restarts the matching loaders for a query, createLoader turns a loader id into a
 * query, and onLoadFinished routes the cursor to the section for that id. Loader ids encode the
 * section: 100 plus a channel index for events, 200 for venues, 300 plus a category index for
 * index entries, and 400 for attendees. bindAdapter must run before putSearchArgs, which reads the
 * name arrays to know how many loaders to start.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import androidx.loader.content.Loader;

import c.c.a.a.b_2;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.adapters.AttendeeCursorAdapter2;
import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.SearchQueries;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.StatusHolder;
import com.selbero.azimov.user.ExternalUserHolder;
import com.selbero.azimov.util.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class QuizListFragment extends BaseSearchFragment {

  /**
   * Attendee section; stays null unless attendee search is enabled at bind time, and loader 400 is
   * started only when it exists.
   */
  private AttendeeCursorAdapter2 footerAdapter;

  private String[] channelNames;
  protected String[] itemNames;
  protected List<EventTypeCursorAdapter> items;
  protected VenueListAdapter headerAdapter = null;
  private List<ViewTags> adapters = null;

  /**
   * Parent filter passed to event and index queries; -1 unless set through newInstance.
   */
  private Long parentId = -1L;

  public static QuizListFragment newInstance(long parentId) {
    QuizListFragment fragment = new QuizListFragment();
    fragment.parentId = parentId;
    return fragment;
  }

  /**
   * Attendee search needs both the config switch and a present attendee database.
   */
  private boolean isSearchEnabled() {
    return AppConfig2.enableAttendeeSearch() && AttendeeSync.getInstance()
      .isDbPresent();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Registered in onStart and unregistered in onStop before super.onStop; keep the two paired.
    EventBus.register(this);

  }

  @Override
  public void onStop() {

    EventBus.unregister(this);

    super.onStop();
  }

  private void addFooterAdapter(b_2 adapter) {

    BaseCursorAdapter quizListAdapter = footerAdapter = new AttendeeCursorAdapter2(getActivity());
    adapter.a(quizListAdapter);
  }

  protected void addHeaderAdapter(b_2 adapter) {
    headerAdapter = new VenueListAdapter(this, null);
    headerAdapter.setShowHeaders(false);
    adapter.a(headerAdapter);
  }

  private void addChannelAdapters(b_2 adapter) {
    if (AppConfig2.searchShowEventCategory()) {
      channelNames = EventItem2.getChannelNames(getActivity());
    } else {
      channelNames = null;
    }

    // With no channel names, a single section with the generic event header is used, so the loop
    // below adds at least one section.
    if (channelNames == null || channelNames.length == 0) {
      channelNames = new String[] { SemanticStrings.searchEventHeaderM() };
    }

    // we add a section for different channels
    adapters = new ArrayList<>(channelNames.length);
    // Sections are kept in channel order, so adapters.get(i) matches channelNames[i] and loader id
    // 100 + i.
    for (int i = 0; i < channelNames.length; i++) {
      ViewTags quizListAdapter3 = ViewTags.create(getActivity(), null,
        new QuizItemClickListener(this), null
      );
      quizListAdapter3.setShowHeader(true);
      quizListAdapter3.setShowFooter(true);
      quizListAdapter3.setShowHeaders(false);
      adapters.add(quizListAdapter3);
      adapter.a(quizListAdapter3);
    }
  }

  @Override
  protected int getMinQueryLength() {
    return AppConfig2.searchMinChar();
  }


  @Subscribe
  public void onRegistrationStateChanged(StatusHolder event) {
    // if we change state, we must update the adapters
    if (adapters != null && !adapters.isEmpty()) {
      for (BaseAdapter adapter : adapters) {
        adapter.notifyDataSetChanged();
      }
    }
  }

  @Subscribe
  public void onSearchTextAvailable(SearchQuery event) {
    onQueryChanged(event);
  }

  @Override
  protected void putSearchArgs(Bundle args) {

    // setup the argsList. event search beyond first is simply display category, with query, .
    if (AppConfig2.enableEventSearch()) {
      // Loader ids follow the section order set in bindAdapter, e.g. three channels restart
      // loaders 100, 101 and 102 with the same arguments.
      for (int i = 0; i < channelNames.length; i++) {
        getLoaderManager().restartLoader(100 + i, args, this);
      }
    }

    // venue search
    if (AppConfig2.enableVenueSearch()) {
      getLoaderManager().restartLoader(200, args, this);
    }

    // index type search where all are queried simultanously with preset section headers.
    if (AppConfig2.enableIndexSearch()) {
      for (int i = 0; i < itemNames.length; i++) {
        getLoaderManager().restartLoader(300 + i, args, this);
      }
    }

    // attendee search
    if (isSearchEnabled() && footerAdapter != null) {
      // footerAdapter is checked too, because the attendee section exists only if search was
      // enabled when the adapters were bound.
      getLoaderManager().restartLoader(400, args, this);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  protected void bindAdapter(b_2 adapter) {
    if (AppConfig2.enableEventSearch()) {
      addChannelAdapters(adapter);
    }
    if (AppConfig2.enableIndexSearch()) {
      addSectionAdapters(adapter);
    }
    if (AppConfig2.enableVenueSearch()) {
      addHeaderAdapter(adapter);
    }
    if (isSearchEnabled()) {
      addFooterAdapter(adapter);
    }
  }

  protected void addSectionAdapters(b_2 adapter) {
    if (AppConfig2.searchShowEventTypeCategory()) {
      itemNames = Entity.queryCategoryNames();
    } else {
      itemNames = null;
    }

    // Same fallback as for channels: one section with the generic index header.
    if (itemNames == null || itemNames.length == 0) {
      itemNames = new String[] { SemanticStrings.searchIndexHeaderM() };
    }

    // we add a section for different channels
    items = new ArrayList<>(itemNames.length);
    for (int i = 0; i < itemNames.length; i++) {
      EventTypeCursorAdapter quizListAdapter2 = new EventTypeCursorAdapter(getActivity(), true, null);
      quizListAdapter2.setShowHeaders(false);
      items.add(quizListAdapter2);
      adapter.a(quizListAdapter2);
    }
  }

  @Override
  protected CategoryList createLoader(int id, String query) {

    // handle no query then no cursor.
    if (TextUtils.isEmpty(query)) {
      // An empty query gets an empty loader from CategoryList.createEmpty instead of running a
      // search.
      return CategoryList.createEmpty(getContext2());
    }

    if (id >= 100 && id < 200) {
      String channel = null;
      // Without the category setting, the single fallback section searches with a null channel.
      if (AppConfig2.searchShowEventCategory()) {
        channel = channelNames[id - 100];
      }
      return SearchQueries.query(getActivity(), query, parentId, channel);
    } else if (id == 200) {
      return SearchQueries.query(getActivity(), "", "", query);
    } else if (id == 400) {
      return Attendee.createSearchLoader(getContext2(), query);
    } else if (id >= 300) {
      String item = null;
      if (AppConfig2.searchShowEventTypeCategory()) {
        item = itemNames[id - 300];
      }
      String[] indexFilters = null;

      // Without an attendee database the configured non-logged-in exclusions serve as filters; an
      // external user id, when present, replaces them entirely.
      if (!AttendeeSync.getInstance().hasDb()) {
        indexFilters = AppConfig2.excludedIndexDisplayTypesNonLoggedIn();
      }

      // Use the external user id as filter when available.
      ExternalUserHolder externalUserIdHolder = new ExternalUserHolder();
      if (externalUserIdHolder.hasExternalUserId()) {
        indexFilters = new String[] { externalUserIdHolder.getExternalUserId() };
      }

      return SearchQueries.query(getActivity(), query, parentId, item, indexFilters);
    }
    // Ids outside the ranges above get no loader.
    return null;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // Results arriving while isAdded() is false are dropped without swapping any cursor.
    if (!isAdded()) {
      return;
    }
    // A null cursor leaves the section unchanged.
    if (data != null) {
      int id = loader.getId();
      if (id >= 100 && id < 200) {
        int i = id - 100;
        // Example: loader 102 gives adapters.get(2) a header built from the row count and
        // channelNames[2], clears its loading state and swaps in the cursor.
        adapters.get(i).setSubtitle(getResultsHeader(data.getCount(), channelNames[i]));
        adapters.get(i).setLoading(false);
        adapters.get(i).swapCursor(data);
      } else if (id == 200) {
        headerAdapter.setSearchText(getResultsHeader(data.getCount(), SemanticStrings.searchVenueHeaderM()));
        headerAdapter.setLoading(false);
        headerAdapter.swapCursor(data);
      } else if (id == 400) {
        footerAdapter.setQuery(getResultsHeader(data.getCount(), SemanticStrings.attendeeSearchHeader()));
        footerAdapter.swapCursor(data);
      } else if (id >= 300) {
        // Index sections are shown ungrouped, with the category name and row count as their
        // section name.
        int i = id - 300;
        items.get(i).setGroupBySection(false);
        items.get(i).setSectionName(getResultsHeader(data.getCount(), itemNames[i]));
        items.get(i).setLoading(false);
        items.get(i).swapCursor(data);
      }
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Swapping in null detaches the cursor the loader is releasing, using the same id ranges as
    // onLoadFinished.
    int id = loader.getId();
    if (id >= 100 && id < 200) {
      BaseCursorAdapter quizListAdapter = adapters.get(id - 100);
      if (quizListAdapter != null) {
        quizListAdapter.swapCursor(null);
      }
    } else if (id == 200) {
      if (headerAdapter != null) {
        headerAdapter.swapCursor(null);
      }
    } else if (id == 400) {
      if (footerAdapter != null) {
        footerAdapter.swapCursor(null);
      }
    } else if (id >= 300) {
      EventTypeCursorAdapter quizListAdapter2 = items.get(id - 300);
      if (quizListAdapter2 != null) {
        quizListAdapter2.swapCursor(null);
      }
    }
  }
}
