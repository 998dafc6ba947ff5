package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.StringResources;
import com.selbero.azimov.util.CategoryList;

import java.util.Timer;

/**
 * Fragment that displays a search view.
 *
 */
abstract public class BaseSearchFragment extends BaseContentFragment {

  private Timer debounceTimer;

  private String lastQuery = null;

  @Override
  public void onDestroyView() {

    // Cancels a pending delayed search so it cannot run after the view is gone.
    if (debounceTimer != null) {
      debounceTimer.cancel();
      debounceTimer.purge();
    }
    super.onDestroyView();
  }

  /**
   * Called when the search query is changed. Starts a search if the text differs from the
   * previous query.
   *
   * @param query The {@link SearchQuery} object with the query text.
   */
  protected void onQueryChanged(SearchQuery query) {
    String queryText = query.text;
    // lastQuery starts null, so the first query always searches, and an identical repeat is
    // ignored.
    if (!queryText.equals(lastQuery)) {
      lastQuery = queryText;
      performSearch(queryText);
    }
  }

  protected String getResultsHeader(int count, String category) {
    // The count picks the plural form, for example "3 results" followed by the search_in text and
    // the category, upper-cased in the default locale.
    String text = getResources().getQuantityString(StringResources.x_results, count, count);
    text += getString(StringRes.search_in);
    text += category;
    return text.toUpperCase();
  }

  @Override
  protected void setupContent() {
    c.c.a.a.b_2 adapter = new c.c.a.a.b_2();
    bindAdapter(adapter);
    getListView().setAdapter(adapter);
    getListView().setFastScrollEnabled(false);
    setEmptyText(getString(StringRes.no_result_found));
    // force fade animation
    setListShown(true);
  }

  /**
   * Starts the search with the text entered.
   *
   * @param query The text entered in the search EditText.
   */
  public void performSearch(String query) {
    // we cancel any previous search pipeline, also when the new query is too short to search
    if (debounceTimer != null) {
      debounceTimer.cancel();
      debounceTimer.purge();
    }
    // set the value that will be used as an argument for the loader
    if (query.trim().length() < getMinQueryLength()) {
      // clear search
      query = null;
    } else {
      // schedule a delayed task for this query
      debounceTimer = new Timer();
      // A cancelled Timer cannot schedule again, so each query gets a new one. Only a query left
      // unchanged for 2000 ms reaches SearchTimerTask.
      debounceTimer.schedule(
          new SearchTimerTask(this, query),
          2000);
    }

    Bundle args = new Bundle();
    // onCreateLoader reads this same key, so both must change together.
    args.putString("com.selbero.azimov.fragments.Se.LOADER_ARG_TEXT", query);

    // A query shorter than getMinQueryLength after trimming arrives here as null, which clears the
    // search.
    putSearchArgs(args);
  }

  abstract protected void putSearchArgs(Bundle args);

  abstract protected int getMinQueryLength();

  abstract protected void bindAdapter(c.c.a.a.b_2 adapter);

  abstract protected CategoryList createLoader(int id, String query);

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    String query = args.getString("com.selbero.azimov.fragments.Se.LOADER_ARG_TEXT");
    return createLoader(id, query);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
  }

  public static class SearchQuery {

    public String text;

    public SearchQuery(String text) {
      this.text = text;
    }
  }
}
