/*
 * Lists the entities of one category through a cursor loader. onActivityCreated copies the
 * category serial, top filter and leaf flag from Nav before the superclass runs. setupContent then
 * adds, in order, an optional alphabetical header, the category banner or link, the cursor adapter
 * and a loading placeholder, and restarts loader 0. onCreateLoader builds the query from the three
 * copied values, and when the cursor arrives the placeholder is hidden before the base class swaps
 * it into the adapter.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.adapters.LoadingAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.Logger;

import app.strings.AppConfig2;

public class CategoryListFragment3 extends AbstractCursorFragment {
  private static final String TAG = CategoryListFragment3.class.toString();

  /**
   * -1 means no category was given or it failed to parse; setupContent then skips the alphabetical
   * header.
   */
  protected long categorySerial = -1;
  protected long parentSerial = -1;
  protected String categoryName;

  private boolean includeSubItems = false;

  private LoadingAdapter loadingAdapter;

  private void loadCategoryName() {
    categoryName = Category.getCategoryName(categorySerial);
    // A null or empty name falls back to the localized "all" string.
    if(categoryName == null || categoryName.length() == 0) {
      categoryName = getString(StringRes.all);
    }
  }

  /**
   * Start loading the data from cursor
   */
  private void startLoader() {
    // restartLoader discards any earlier loader 0, so the query is rebuilt from the current field
    // values; results come back to this fragment through onCreateLoader and onLoadFinished.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Override
  public SyncRole getAction() {
    return SyncRole.MASTER;
  }

  @Override
  public void onDestroyView() {
    try {
      EventBus.getBus().c(this);
    } catch(IllegalArgumentException iae) {
      Logger.logError(this,"onDestroyView", iae);
    }
    super.onDestroyView();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    // Nav values are copied into fields before super.onActivityCreated(...) runs and before the bus registration.
    Nav nav = getNavigation();
    if(nav != null) {
      parentSerial = nav.getTopFilter();
      try {
        // Category serial
        String category = nav.getCategory();
        if(!TextUtils.isEmpty(category)) {
          // A non-numeric category is logged and leaves categorySerial at -1.
          categorySerial = Long.parseLong(category);
        }
      } catch(NumberFormatException err) {
        Logger.logError(TAG, "invalid category serial", err);
      }

      // Passed to the loader query as includeSubItems.
      includeSubItems = nav.isAllLeaves();
    }
    super.onActivityCreated(savedInstanceState);

    //register as event listener
    EventBus.register(this);
  }

  @Override
  public void setupContent() {
    super.setupContent();
    // Check is alphabetical header is enabled
    if(AppConfig2.alphabeticalListHeaderEnabled() && categorySerial != -1) {
      //get category
      DataObject category = new Category((int) categorySerial);
      getContext();
      // extension for the label
      String label = category.getDataExtensionValue(AppConfig2
          .alphabeticalListHeaderDataExtKey());

      //check label
      if(!TextUtils.isEmpty(label)) {
        // create label text view
        View icon = ImageUtils.createThumbnailView(getActivity(),
            label,
            AppConfig2.alphabeticalListHeaderMaxLines());
        // 10 dp converted to pixels for the screen density and used on all four sides of the
        // header.
        int padding = AppUtil.dpToPx(10);
        icon.setPadding(padding, padding, padding, padding);

        //add as header
        adapter.a(icon);
      }
    }

    // load category name
    loadCategoryName();

    // init hook
    initEmptyHook();

    // load ads
    loadAds();

    // create adapter
    ItemClickListener5 clk = new ItemClickListener5(this);
    // The adapter starts with a null cursor, and onLoadFinished supplies the data. Row clicks go
    // to ItemClickListener5, which writes selectedPosition back into this fragment.
    adapter2 = new EventTypeCursorAdapter(getActivity(), clk, null);
    adapter.a(adapter2);

    //add loading adapter
    loadingAdapter = new LoadingAdapter(getContext());
    // Shows "loading..." until onLoadFinished hides it.
    loadingAdapter.setPlaceholderView(
        ImageUtils.Builder.forText(getContext(), getString(StringRes.loading) + "...").build()
    );
    adapter.a(loadingAdapter);

    // start loading data
    startLoader();
  }

  /**
   * Runs from setupContent after loadCategoryName, so categoryName is already set. With both
   * header flags on, a banner shows the category and its parent's name. With only the first flag
   * on, an action link with the category name is built instead. With the first flag off, nothing
   * is added.
   */
  protected void loadAds() {
    // load ads
    if(AppConfig2.enableCategoryListHeaders()) {
      if(AppConfig2.enableSubcategoryListHeaders()) {
        // A local lookup from the category, separate from the parentSerial field taken from Nav. A
        // value of 0 leaves the parent name null for the banner.
        long parentSerial = Category.getParentSerial(categorySerial);
        String parentCategoryName = null;
        if(parentSerial != 0) {
          parentCategoryName = Category.getCategoryName(parentSerial);
        }
        View categoryBanner = ImageUtils.createCategoryBanner(getActivity(), categoryName, parentCategoryName);
        adapter.a(categoryBanner);
      } else {

        // add category ad link
        View inflatable = ImageUtils.ActionLinkBuilder.
            create(getActivity(), categoryName).
            build();
        adapter.a(inflatable);
      }
    }
  }

  /**
   * Optional method to initialize the hook on empty
   */
  private void initEmptyHook() {
    // do nothing
  }

  @Override
  public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Only loader 0, the one startLoader restarts, gets a loader.
    if(id != 0) {
      return null;
    }

    // create category based loader
    return Entity.createCursorLoader(getActivity(),
        categorySerial,
        parentSerial,
        includeSubItems,
        "sort_order",
        "name_index",
        "name_last COLLATE NOCASE",
        "name COLLATE NOCASE");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
    // Null if setupContent has not run. The placeholder is hidden before the cursor is handed on.
    if(loadingAdapter != null) {
      loadingAdapter.hide();
    }
    super.onLoadFinished(loader, data);
  }
}
