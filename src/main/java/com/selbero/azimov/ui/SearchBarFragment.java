package com.selbero.azimov.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import app.strings.AppConfig2;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;

/**
 * Fragment that contains a search field
 */
public class SearchBarFragment extends Fragment {

  /**
   * Extra that contains the search hint to be used on the search edittext
   */
  public static String EXTRA_SEARCH_HINT = "com.selbero.azimov.fragments.Search_Bar_F.EXTRA_SEARCH_HINT";

  private final int minLength = 15;

  private final int maxLength = 18;

  /**
   * The search edit text
   */
  public EditText searchEdit;

  /**
   * The current hint text to be shown in the search box
   */
  private String hintText = "";

  /**
   * Whether the search should be performed on text change or not
   */
  boolean searchOnChange = true;

  /**
   * The delay in milliseconds to start search if no text is modified until that time
   */
  private final long debounceDelay = (long) (AppConfig2.searchAutomaticExecutionDelay() * 1000f);

  /**
   * Handler that receives the delayed search messages
   */
  @SuppressLint("HandlerLeak") private Handler searchHandler = new EventHandler(this);

  /**
   * Whether the search field has already been focused and the keyboard shown
   */
  private boolean searchOnTextChange;

  /**
   * The navigation arguments for this fragment
   */
  private Nav navigationArgs;

  /**
   * The last search query text (e.g., the one that the user is seeing)
   */
  String queryText = "";

  /**
   * Restore the query text either from the local attribute
   * or the navigation arguments
   */
  private void restoreQueryText() {
    Nav nav = getNavigationArgs();
    // The query from the navigation is used only when no query text is kept, so text the user
    // already has takes priority.
    if (TextUtils.isEmpty(queryText) && nav != null) {
      queryText = nav.getSearchQuery();
    }

    // Restore the query
    searchEdit.setText(queryText);
    // Each schedule first drops the pending message, so repeated calls still lead to a single
    // search.
    scheduleSearch();
  }

  /**
   * Schedule a search with the current text after the debounce delay
   */
  final void scheduleSearch() {
    String search = searchEdit.getText().toString();
    searchHandler.removeMessages(0);
    Message msg = Message.obtain(searchHandler, 0, search);
    // The delay is the configured seconds times 1000; for example, 0.75 becomes 750 ms. Message
    // what 0 is the only id used, which is why removeMessages(0) cancels the earlier search.
    searchHandler.sendMessageDelayed(msg, debounceDelay);
  }

  /**
   * Utility method
   *
   * @param hintString The search hint
   * @return A new instance with the given search hint
   */
  public static SearchBarFragment newInstance(String hintString) {
    SearchBarFragment fragment = new SearchBarFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_SEARCH_HINT, hintString);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    View layout = inflater.inflate(LayoutIds.fragment_searchbar, container, false);
    return layout;
  }

  @Override
  public void onPause() {
    // Hide the keyboard
    AppUtil.hideKeyboard(getActivity(), getView());
    // Any pending delayed search is cancelled so it cannot fire after this point.
    searchHandler.removeMessages(0);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Focus and keyboard are requested only once; searchOnTextChange is only ever set to true.
    if (!searchOnTextChange) {
      searchOnTextChange = true;
      searchEdit.requestFocus();
      AppUtil.showKeyboard(getActivity(), (View) searchEdit);
    }
  }

  protected Nav getNavigationArgs() {
    // The Nav is built once from the "navigation" Uri and cached. It stays null, and is tried
    // again on the next call, when there are no arguments or no Uri.
    if (navigationArgs == null) {
      Bundle args = getArguments();
      if (args != null) {
        Uri navigation = (Uri) args.getParcelable("navigation");
        if (navigation != null) {
          navigationArgs = new Nav(navigation);
        }
      }
    }

    return navigationArgs;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    // Without this argument, searchOnChange keeps its default of true.
    if (args != null && args.containsKey("com.selbero.azimov.fragments.Search_Bar_F.EXTRA_SEARCH_ON_TEXT_CHANGE")) {
      searchOnChange = args.getBoolean("com.selbero.azimov.fragments.Search_Bar_F.EXTRA_SEARCH_ON_TEXT_CHANGE");
    }

    if (args != null && args.containsKey(EXTRA_SEARCH_HINT)) {
      hintText = args.getString(EXTRA_SEARCH_HINT);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    searchEdit = (EditText) getView().findViewById(IdResources.search_edit);
    searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    searchEdit.setHint(hintText);
    searchEdit.requestFocus();

    // The text watcher is added only when searchOnChange is set; the editor action handler is
    // attached either way.
    if (searchOnChange == true) {
      searchEdit.addTextChangedListener(new SearchTextWatcher3(this));
    }
    searchEdit.setOnEditorActionListener(new EditorActionHandler(this));

    ImageButton clearButton = (ImageButton) getView().findViewById(IdResources.search_clear);
    clearButton.setOnClickListener(new ClearTextClickListener(this));

    // This runs last because restoreQueryText uses searchEdit, which is assigned above.
    restoreQueryText();
  }
}
