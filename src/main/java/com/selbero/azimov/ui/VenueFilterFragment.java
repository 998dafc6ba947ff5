/*
 * Drives a venue filter list with two levels. The top level lists categories, optionally headed by
 * a My Favorites toggle. A subcategory level adds an All row and a back button. selectCategory
 * rebuilds the list for a category serial and restarts loader 0, whose cursor fills venueAdapter
 * in onLoadFinished. Selected category ids are loaded lazily through VenueCategory, and the My
 * Favorites flag is kept in Preferences. refreshFilterState posts a FilterEvent on the event bus
 * and then updates the clear button and the selected-count label.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.loader.content.Loader;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import c.c.a.a.b_2;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.CheckableRowAdapter;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.VenueCategory;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;

import java.util.Locale;
import java.util.Set;

public class VenueFilterFragment extends BaseContentFragment {

  /**
   * Null until getSelectedCategoryIds first runs. That method returns this same set object, which
   * is passed to venueAdapter and joined into the loader query.
   */
  private Set<Long> selectedCategoryIds;

  /**
   * Null until selectCategory has run with a view, which is why onLoaderReset checks it.
   */
  private CheckableRowAdapter venueAdapter;

  /**
   * If the my favorites state is on
   */
  boolean myFavoritesOn = false;

  /**
   * Holds the current venue category serial if selected
   */
  long selectedCategorySerial = 0;

  /**
   * Checks if the my favorites state is on
   *
   * @return <code>true</code> if on, <code>false</code> otherwise
   */
  public static boolean isMyFavoritesOn() {
    // Reads the stored preference, defaulting to false when it was never set. The field
    // myFavoritesOn is refreshed from it only in addMyFavoritesRow.
    return Preferences.getInstance().getBoolean("pref_map_filter_my_favorites_on", false);
  }

  final void resetFilters() {
    // The set is cleared in place, so the set passed to the current venueAdapter is emptied too;
    // the empty set is then saved.
    getSelectedCategoryIds().clear();
    VenueCategory.saveSelectedIds(getContext2(), getSelectedCategoryIds());
    this.myFavoritesOn = false;
    setMyFavoritesOn(myFavoritesOn);
    // Passing -1 returns the list to the top level before the filter event is posted.
    selectCategory(-1);
    refreshFilterState();
  }

  /**
   * Gets the set of selected category ids
   *
   * @return The set
   */
  final Set<Long> getSelectedCategoryIds() {
    // The first call reads the saved ids. Later calls return the same set, so callers change it
    // directly and save it with VenueCategory.saveSelectedIds.
    if (selectedCategoryIds == null) {
      selectedCategoryIds = VenueCategory.getSelectedIds(getContext2());
    }
    return selectedCategoryIds;
  }

  private void updateFilterViews() {
    View v = getView();

    // With no view there is nothing to update, for example when refreshFilterState runs after the
    // view is gone.
    if (v == null) {
      return;
    }

    View clearButton = v.findViewById(IdResources.clear_btn);
    TextView selectedCategoriesCount = (TextView) getView().findViewById(IdResources.selected_categories_count);

    // Serials 0 and -1 both mean the top level. For any other serial the clear button is hidden
    // and the label counts this category's selected children.
    if (selectedCategorySerial != 0 && selectedCategorySerial != -1) {
      clearButton.setVisibility(View.GONE);
      clearButton.setOnClickListener(null);
      VenueCategory venueCategory = new VenueCategory(selectedCategorySerial);
      Set<Long> selectedCategoryIds = getSelectedCategoryIds();

      // Only ids that are both children of this category and selected count. For example, children
      // 4, 5 and 6 with 5, 6 and 9 selected give 2.
      Set<Long> subsetSize = AppUtil.intersect(venueCategory.getChildIds(getContext2()), selectedCategoryIds);

      int count = subsetSize.size();

      if (count > 0) {
        selectedCategoriesCount.setVisibility(View.VISIBLE);
        selectedCategoriesCount.setText(getString(StringRes.filters_category_x_selected, count));
      } else {
        selectedCategoriesCount.setVisibility(View.GONE);
      }
    } else {
      selectedCategoriesCount.setVisibility(View.GONE);
      // At the top level, clear is offered when any category is selected or My Favorites is on.
      if (getSelectedCategoryIds().size() > 0 || isMyFavoritesOn()) {
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(new QuizButtonClickListener(this));
      } else {
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(null);
      }
    }
  }

  /**
   * Refreshes the fragment state
   */
  final void refreshFilterState() {
    // post the filter event
    EventBus.getBus().post(new FilterEvents.FilterEvent());
    // The event is posted even when there is no view and the view update returns early.
    updateFilterViews();
  }

  /**
   * Sets if the my favorites state should be on
   *
   * @param value <code>true</code> if it should be on, <code>false</code>
   *              otherwise
   */
  static void setMyFavoritesOn(boolean value) {
    Preferences.getInstance().setBoolean("pref_map_filter_my_favorites_on", value);
  }

  @Override
  protected void setupContent() {
    // Content opens at the top level, using -1 as the serial.
    selectCategory(-1);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    switch (id) {
      case 0:
        // loadVenuesForCategory always puts this key into args.
        long parentId = args.getLong("venueCategorySerial");
        // The ids are joined with commas in the set's iteration order, so 3 and 8 give 3,8 or 8,3.
        String selectedItems = TextUtils.join(",", getSelectedCategoryIds());
        return VenueCategory.queryCategories(getActivity(), parentId, selectedItems, false);
      default:
        // Only loader id 0 is served; any other id throws.
        throw new IllegalArgumentException(
            String.format(Locale.getDefault(), "VenueFilter_F does not support loader with ID => %d", id));
    }
  }

  void loadVenuesForCategory(long categorySerial) {
    Bundle args = new Bundle();
    args.putLong("venueCategorySerial", categorySerial);
    // restartLoader replaces any load already running for id 0, so the latest category selected
    // wins.
    getLoaderManager().restartLoader(0, args, this);
  }

  void selectCategory(long categorySerial) {
    // The serial is stored before the view check, so updateFilterViews and later calls see it even
    // when the list cannot be built now.
    selectedCategorySerial = categorySerial;
    b_2 mergeAdapter = new b_2();
    View v = getView();
    if (v == null) {
      return;
    }

    View backView = v.findViewById(IdResources.back);
    v.findViewById(IdResources.selected_categories_count).setVisibility(View.GONE);

    // This row is inflated on every call but added to the list only at the subcategory level. At
    // the top level it is still passed to SelectionClickListener2.
    View checkableRow = LayoutInflater.from(getActivity()).inflate(LayoutIds.row_1or2lines_checkable, null);

    // Child ids are also computed at the top level (serial 0 or -1) and passed to
    // SelectionClickListener2.
    Set<Long> childCategories = new VenueCategory(selectedCategorySerial).getChildIds(getContext2());

    if (selectedCategorySerial != 0 && selectedCategorySerial != -1) {

      backView.setVisibility(View.VISIBLE);
      backView.setOnClickListener(new ActionClickListener(this));

      String title = VenueCategory.getName(getActivity(), selectedCategorySerial);
      mergeAdapter.a(ImageUtils.ActionLinkBuilder.create(getActivity(), title).build());

      // clear the arrow
      checkableRow.findViewById(IdResources.arrow).setVisibility(View.GONE);
      // set the checkmark drawable
      ((ImageButton) checkableRow.findViewById(IdResources.checkmark))
          .setImageDrawable(ResourceUtils2.getDrawable(getContext2(), DrawableIds.btn_checkmark));
      ((TextView) checkableRow.findViewById(IdResources.title)).setText(StringRes.all);
      // hide the fav & the thumbnail if any
      checkableRow.findViewById(IdResources.favorite).setVisibility(View.GONE);
      checkableRow.findViewById(IdResources.thumbnail).setVisibility(View.GONE);

      mergeAdapter.a(checkableRow);
      // The All row is checked only when every child id is in the selected set.
      updateCheckmark(checkableRow, childCategories);
      checkableRow.setOnClickListener(new SelectionClickListener(this, childCategories));

    } else {
      backView.setVisibility(View.GONE);
      backView.setOnClickListener(null);

      // show the "My Favorites" only for the top level
      if (AppConfig2.mapFilterFavorites()) {
        mergeAdapter
            .a(ImageUtils.ActionLinkBuilder.create(getActivity(), SemanticStrings.filterScreenFilter()).build());
        addMyFavoritesRow(mergeAdapter);
      }
      mergeAdapter
          .a(ImageUtils.ActionLinkBuilder.create(getActivity(), SemanticStrings.filterScreenCategories()).build());
    }

    // venueAdapter is added after the headers and rows, so the venue rows come last in the list.
    venueAdapter = new CheckableRowAdapter(getActivity(), "venue", new SelectionClickListener2(this, checkableRow,
        childCategories), getSelectedCategoryIds());
    mergeAdapter.a(venueAdapter);
    this.setListAdapter((ListAdapter) mergeAdapter);
    // onLoadFinished fills venueAdapter later; updateFilterViews runs now with the stored serial.
    loadVenuesForCategory(selectedCategorySerial);
    updateFilterViews();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(LayoutIds.filters, container, false);
    ProgressBar progress = (ProgressBar) v.findViewById(IdResources.empty_progress);
    // The empty progress bar is hidden as soon as the view is created.
    progress.setVisibility(View.GONE);
    return v;
  }

  private void addMyFavoritesRow(b_2 mergeAdapter) {
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View filterRow = inflater.inflate(LayoutIds.row_1or2lines_checkable, null);
    TextView filterTitle = (TextView) filterRow.findViewById(IdResources.title);
    filterTitle.setText(StringRes.placesfilters_my_favorites);
    ImageButton filterCheckmark = (ImageButton) filterRow.findViewById(IdResources.checkmark);
    // The field is synced from Preferences each time the row is built, so the checkmark matches
    // the stored flag.
    myFavoritesOn = isMyFavoritesOn();
    filterCheckmark.setSelected(myFavoritesOn);
    // The toggle listens on the checkmark button only, not on the whole row.
    filterCheckmark.setOnClickListener(new ToggleSelectedListener(this));
    mergeAdapter.a(filterRow);
  }

  /**
   * Updates the selection checkmark to match the current
   *
   * @param checkableRow     The row to set the checkbox state on
   * @param childCategoryIds The set of venue category_ids to check
   */
  void updateCheckmark(View checkableRow, Set<Long> childCategoryIds) {
    if (checkableRow != null) {
      // containsAll is true for an empty set, so a category with no children shows as checked.
      checkableRow.findViewById(IdResources.checkmark).setSelected(getSelectedCategoryIds().containsAll(childCategoryIds));
    }
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    switch (loader.getId()) {
      case 0: {
        // The cursor goes to the adapter built by the latest selectCategory call.
        venueAdapter.swapCursor(data);
      }
      break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    switch (loader.getId()) {
      case 0: {
        if (venueAdapter != null) {
          // The loader's data is becoming unavailable, so the adapter must stop holding the
          // cursor.
          venueAdapter.swapCursor(null);
        }
      }
      break;
    }
  }

  /**
   * A set of internal events
   *
   */
  public interface FilterEvents {

    /**
     * Has no fields. refreshFilterState posts it as a bare signal.
     */
    class FilterEvent {
    }
  }

  /**
   * Determine if we should show the venue filter
   *
   * @param c The current context
   *
   * @return <code>true</code> if it should be shown, <code>false</code>
   * otherwise
   */
  public static Boolean shouldShowVenueFilter(Context c) {
    // The filter is shown only when category filtering is enabled in the config and
    // VenueCategory.isEmpty is false.
    return AppConfig2.mapFilterCategories() && !VenueCategory.isEmpty(c);
  }
}
