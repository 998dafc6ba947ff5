/*
 * Event type category list that can lift one category, found by the sponsors category name from
 * AppConfig2, out of the regular list and show it as its own section. When showSponsorsUpfront is
 * on and that category's serial is positive, createEmptyView adds an extra EventTypeCursorAdapter,
 * and startLoader also restarts loader 1 for that category's entities. onLoadFinished routes
 * loader 1's cursor into that adapter. createLoader passes a clause that leaves the serial out of
 * the top-level list.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.adapters.BaseCursorAdapter;
import com.selbero.azimov.adapters.EventTypeCursorAdapter;
import com.selbero.azimov.model.CategoryListQueries;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageUtils;

public class EventTypeCategoryFragment extends CategoryListFragment {

    /**
     * Id of the separate category's loader; onCreateLoader hands every other id to the superclass.
     */
    private static final int SERIAL_LOADER_ID = 1;

    private EventTypeCursorAdapter categoryAdapter2;

    /**
     * Null until the first lookup; after that the cached value is reused, including a value of 0
     * or less, which callers treat as no such category.
     */
    private Integer serialCategoryId;

    /**
     * Get the serial category id
     * @return the serial of the category
     */
    private int getSerialCategoryId() {
        // Cache the category id of the serial category
        if(serialCategoryId == null) {
            // The lookup passes -1 as its last argument to getInteger.
            CursorUtils database = DatabaseManager.getDatabase();

            // Query to get the serial category id
            this.serialCategoryId = database.getInteger(
                    "event_type_category",
                    "serial",
                    "name=?",
                    new String[] {
                            AppConfig2.sponsorsCategoryName()
                    },
                    null,
                    null,
                    null,
                    -1);
        }

        // After the first call the field is non-null, so the query runs at most once per fragment
        // instance.
        return serialCategoryId;
    }

    /**
     * If the serial category holder is enabled
     * @return true if it is enabled, false otherwise
     */
    private Boolean isSerialEnabled() {
        return AppConfig2.showSponsorsUpfront();
    }

    @Override
    protected String getDefaultTitle() {
        return SemanticStrings.indexCategoryAllCellText(super.getDefaultTitle());
    }

    @Override
    protected Class getDetailClass() {
        return EventTypeCategoryFragment.class;
    }

    @Override
    protected Drawable getThumbnailPlaceholder() {
        return ImageUtils.getPlaceholder(getContext(), ImageUtils.PlaceholderType.INDEX);
    }

    @Override
    protected Class getAlternateDetailClass() {
        return CategoryListFragment3.class;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after super.initViews because createEmptyView adds the extra section adapter to
        // listAdapter.
        createEmptyView();
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            // Loads the separate category's entities, passing -1L and false as the other filter
            // arguments, sorted by sort_order, then last name and name ignoring case.
            case SERIAL_LOADER_ID:
                // get the category id
                int serialCategoryId = getSerialCategoryId();

                // Create the loader
                return Entity.createLoader(
                        getContext(),
                        serialCategoryId,
                        -1L,
                        false,
                        "sort_order",
                        "name_last COLLATE NOCASE",
                        "name COLLATE NOCASE");

            default:
                return super.onCreateLoader(id, args);
        }
    }

    @Override
    protected void startLoader() {
        // Regular loader
        super.startLoader();

        // Also start the holder loader
        if(isSerialEnabled() && getSerialCategoryId() > 0) {
            // restartLoader discards any earlier loader 1, so each startLoader call reloads the
            // section instead of reusing old data.
            getLoaderManager().restartLoader(SERIAL_LOADER_ID, null, this);
        }
    }

    protected void createEmptyView() {
        // Same condition as startLoader. When it fails, categoryAdapter2 stays null and
        // onLoadFinished drops loader 1's cursor.
        if(!isSerialEnabled() || getSerialCategoryId() <= 0) {
            return;
        }

        // create the holder custom category
        categoryAdapter2 = new EventTypeCursorAdapter(getActivity(), "");
        listAdapter.a(categoryAdapter2);

        // Configure the header
        categoryAdapter2.setSectionName(SemanticStrings.detailEventTypeHeaderSponsor());
    }

    @Override
    protected CategoryList createLoader(final long superId, final long categoryId, String sectionName, final boolean hasNested) {
        String serialClause = null;
        // Only the top level (categoryId -1) is filtered; for serial 12 the clause is " AND
        // cat.serial != 12", passed to buildCategoryList.
        if(isSerialEnabled() && categoryId == -1L) {
            serialClause = " AND cat.serial != " + getSerialCategoryId();
        }
        return CategoryListQueries.buildCategoryList(getActivity(), superId, categoryId, hasNested, serialClause);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // Loader 1 fills the extra section, and the cursor is still passed on to
        // super.onLoadFinished afterwards, as for every other loader.
        if(loader.getId() == SERIAL_LOADER_ID) {
            BaseCursorAdapter adapter = this.categoryAdapter2;
            if(adapter != null) {
                adapter.setCursor(data);
            }
        }
        super.onLoadFinished(loader, data);
    }

    @Override
    protected String getCategoryType() {
        // Same table that getSerialCategoryId queries for the serial.
        return "event_type_category";
    }
}
