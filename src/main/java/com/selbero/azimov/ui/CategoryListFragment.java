package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.AppIntegerIds;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DimenIds;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.CategoryCursorAdapter;
import com.selbero.azimov.analytics.AdController;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.PositionListener;
import com.selbero.azimov.model.Record;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.TextStyler;
import com.selbero.azimov.view.AzimovAdListView;
import com.selbero.azimov.view.FilterTabStrip;

/**
 * Category list fragment
 */
public abstract class CategoryListFragment extends BaseNavFragment implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, PositionListener {

    /**
     * The list view
     */
    private AzimovAdListView adListView;

    /**
     * Row item view click listener
     */
    protected View.OnClickListener itemClickListener = new TagClickListener3(this);
    /**
     * The tab strip if applicable
     */
    FilterTabStrip tabStrip;
    /**
     * The category id
     */
    long categoryId = -1;
    /**
     * The list adapter
     */
    protected c.c.a.a.b_2 listAdapter;
    /**
     * The category adapter
     */
    protected CategoryCursorAdapter categoryAdapter;
    /**
     * The category selection listener
     */
    protected PositionListener categorySelectedListener;
    /**
     * The selected tab index
     */
    int selectedTabIndex = 0;
    /**
     * The header view
     */
    private View headerView;
    /**
     * The selected category
     */
    protected Record selectedCategory;

    /**
     * Setup the empty view
     *
     * @return the view
     */
    private View createEmptyView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with no parent so it can be handed to setEmptyView. With a null root, the
        // layout's own root params are not applied.
        final View empty_view = inflater.inflate(LayoutIds.empty_message, null, false);

        //hide it by default
        empty_view.setVisibility(View.GONE);

        String title = getEmptyTitle();
        TextView tv_empty_title = empty_view.findViewById(IdResources.empty_title);
        ImageUtils.applyText(tv_empty_title, title);

        String subtitle = getEmptySubtitle();
        final TextView tv_empty_subtitle = empty_view.findViewById(IdResources.empty_subtitle);
        ImageUtils.applyText(tv_empty_subtitle, subtitle);

        Drawable drawable = getEmptyPicture();
        ImageView image = empty_view.findViewById(IdResources.empty_picture);
        // When there is no picture, the image view is hidden instead of leaving an empty slot.
        if (drawable != null) {
            image.setImageDrawable(drawable);
        } else {
            image.setVisibility(View.GONE);
        }

        return empty_view;
    }

    /**
     * Setup the main adapter
     */
    private void setupAdapter() {
        adListView.setAdapter(listAdapter);
        // The empty view starts out GONE.
        adListView.setEmptyView(createEmptyView());
    }

    /**
     * Default title
     *
     * @return the text
     */
    protected String getDefaultTitle() {
        return SemanticStrings.categoryAllCellText();
    }

    /**
     * get the empty picture
     *
     * @return the drawable
     */
    public Drawable getEmptyPicture() {
        final ResourceUtils2.DrawableBuilder dbuilder = ResourceUtils2.DrawableBuilder
                .with(getContext());

        dbuilder.resource(DrawableIds.megaphone);

        return dbuilder.build();
    }

    /**
     * Get the empty subtitle
     *
     * @return the subtitle
     */
    public String getEmptySubtitle() {
        return getString(StringRes.tba_subtitle);
    }

    /**
     * Get the empty title
     *
     * @return the title
     */
    public String getEmptyTitle() {
        return getString(StringRes.tba_title);
    }

    /**
     * Initial views
     */
    public void initViews() {
        final View view = getView();

        listAdapter = new c.c.a.a.b_2();

        setupList(view);

        // -1 means no category. The navigation category code comes first, and the serial is the
        // fallback when it is empty.
        long initialCategory = -1;
        if (getNavigation() != null) {
            Nav hn = getNavigation();

            String code = hn.getCategory();

            if (TextUtils.isEmpty(code)) {
                code = hn.getSerial();
            }

            if (!TextUtils.isEmpty(code)) {
                // A code that yields null here leaves initialCategory at -1 and selectedCategory
                // unset. For example, "12" selects category 12.
                final Long tid = HashUtils.parseLongOr(code, null);
                if (tid != null) {
                    initialCategory = tid;

                    //setup a new category
                    selectedCategory = new Record(getCategoryType(), initialCategory);
                }
            }
        }

        boolean addAll = false;
        // The All row appears only when no category has been selected.
        if (selectedCategory == null) {
            addAll = true;
            initialCategory = -1;
        }

        if (addAll) {
            addAllItemRow();
        }

        //category value
        addCategoryHeader(listAdapter, initialCategory, selectedCategory);

        // With a category, its own all-in-category row is built in place of the All row.
        if (initialCategory != -1) {
            //add the second row item
            addCategoryRow(selectedCategory);
        }

        //do middleware if needed, once all the data is already there...
        onDataPrepared();

        // The cursor adapter is appended after the header rows, so category rows come after them.
        attachCursorAdapter(listAdapter);

        setupAdapter();

        //enable tabs?
        if (AppConfig2.enableTopFilterFor(getCategoryType())) {
            //add the tabs
            if (!Venue.isFilterDisabled()) {
                setupTabs(view);
            }
        }

        // Loading starts last because the load callback writes into categoryAdapter, which only
        // exists after attachCursorAdapter.
        startLoader();
    }

    /**
     * Add the all item row
     */
    protected void addAllItemRow() {
        //check if all cell is hidden
        if (!AppConfig2.categoryListHideAllCell()) {
            // Inflated with no parent because it becomes a list header through updateHeader, not
            // an adapter row.
            headerView = getActivity().getLayoutInflater().inflate(LayoutIds.row_1line, null, false);

            //set title
            TextView tv_title = headerView.findViewById(IdResources.title);
            final ImageView imageView = headerView.findViewById(IdResources.thumbnail);

            //check if we show thumbnail
            if (AppConfig2.showCategoryRowThumbnail() && AppConfig2.showCategoryRowAllThumbnail()) {
                //need a thumbnail
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(getThumbnailPlaceholder());
            } else {
                //no thumbnail for the all item
                imageView.setVisibility(View.GONE);
            }

            //set size
            ViewGroup.LayoutParams lp = headerView.findViewById(IdResources.divider)
                    .getLayoutParams();
            // The divider height comes from section_header_height. intValue drops any fraction, so
            // 24.5 becomes 24.
            final ResourceUtils2.DimensionBuilder b = ResourceUtils2.DimensionBuilder.with(Controller.getContext());
            b.resource(DimenIds.section_header_height);
            lp.height = b.build().intValue();

            //set the title
            tv_title.setText(getDefaultTitle());
            applyHeaderStyle(tv_title);

            // A click navigates with category -1.
            headerView.setOnClickListener(new AllItemClickListener(this));

            //bring to initial offset
            updateHeader();
        }
    }

    /**
     * Attach the header view to the list, depending on the current category
     */
    final void updateHeader() {
        // Runs only once a header row has been built. categoryId -1 makes a plain header, and any
        // other value makes a sticky one. Both row builders call this with their own headerView.
        if (headerView != null) {
            if (categoryId == -1) {
                adListView.addHeader(headerView);
            } else {
                adListView.addStickyHeader(headerView);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // adListView stays null when setupList got no view, so it is checked before use.
        if (adListView != null) {
            adListView.startAds();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same null check as in onStart.
        if (adListView != null) {
            adListView.stopAds();
        }
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is handled here. Any other id returns null.
        switch (id) {
            case 0:
                long currentCategory = -1;

                //in context
                Nav hn = getNavigation();
                if (hn != null) {
                    String code = hn.getCategory();

                    if (TextUtils.isEmpty(code)) {
                        code = hn.getSerial();
                    }

                    if (!TextUtils.isEmpty(code)) {
                        // A code that yields null here leaves currentCategory at -1, as in
                        // initViews.
                        final Long tid = HashUtils.parseLongOr(code, null);
                        if (tid != null) {
                            currentCategory = tid;
                        }
                    }
                }

                // categoryId is this fragment's field, -1 unless changed. currentCategory comes
                // from navigation, so "42" gives 42.
                return createLoader(categoryId, currentCategory, null, false);
        }

        return null;
    }

    /**
     * Start the data loader
     */
    protected void startLoader() {
        // Empty state 1 is set before loading and cleared back to 0 in the load callback.
        adListView.setEmptyState(1);

        final androidx.loader.app.LoaderManager lm = getLoaderManager();

        // Id 0 must match the id checked in onCreateLoader and in the load callback.
        lm.restartLoader(0, null, this);
    }

    /**
     * Get the primary class
     *
     * @return the class
     */
    protected abstract Class getDetailClass();

    /**
     * Get the alternate detail classes
     *
     * @return the class
     */
    protected abstract Class getAlternateDetailClass();

    /**
     * Get the category type
     *
     * @return the category type as string
     */
    protected abstract String getCategoryType();

    /**
     * Setup the tabs
     *
     * @param mainSurface the main surface
     */
    protected void setupTabs(View mainSurface) {
        // A null surface leaves tabStrip null.
        if (mainSurface == null) {
            return;
        }

        tabStrip = mainSurface.findViewById(IdResources.tab_strip);
        //setup the strip
        tabStrip.setVisibility(View.VISIBLE);

        // Tab 0 is the default. If the filter id occurs more than once, the last match wins. If it
        // is absent, tab 0 stays selected.
        selectedTabIndex = 0;
        int selectedFilter = getNavigation().getTopFilter();

        long ids[] = Venue.getFilterIds(true);
        for (int k = 0; k < ids.length; k++) {
            // selectedFilter is widened to long for the comparison.
            if (ids[k] == selectedFilter) {
                selectedTabIndex = k;
            }
        }

        // Pressing the right tab is posted to the strip's queue, so it runs after this method
        // returns.
        tabStrip.setOnFilterChangeListener(new FilterTabChangeListener(this));

        //press the correct tab
        tabStrip.post(new PagerSwitchRunnable(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Setup the list
     *
     * @param view the view
     */
    private void setupList(View view) {
        // A null view leaves adListView unset.
        if (view == null) {
            return;
        }

        adListView = view.findViewById(IdResources.list);
        // Ads start here. onStop stops them and onStart starts them again.
        adListView.setAdPage(AdController.normalizeOrEmpty(getNavigation().getAdPage()));
        adListView.startAds();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to container here, so the layout root itself is returned.
        return inflater.inflate(LayoutIds.fragment_category_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        //attach
        try {
            // The All row click reaches onPositionChanged through this field. The field is null
            // until this assignment, which comes after initViews.
            this.categorySelectedListener = this;
        } catch (Exception e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement OnCategorySelectedListener");
        }
    }

    /**
     * Attach the category header if needed
     *
     * @param initialCategory the initial category if  any
     */
    protected void addCategoryHeader(c.c.a.a.b_2 adapter, long initialCategory, Record category) {
        // Headers are added only when enabled. Initial category -1 adds the generic header,
        // otherwise category must be non-null for its name.
        if (AppConfig2.enableCategoryListHeaders()) {
            if (initialCategory == -1) {
                //add the generic categories header
                adapter.a(ImageUtils.ActionLinkBuilder.create(getActivity(),
                        SemanticStrings.detailEventHeaderCategories())
                        .build());
            } else {
                String name = category.name();

                //add subcategory support
                if (AppConfig2.enableSubcategoryListHeaders()) {
                    long parent = Record.getParentId(getCategoryType(), initialCategory);

                    String parentName = null;

                    // Parent id 0 means there is no parent, and parentName then stays null.
                    if (parent != 0) {
                        parentName = Record.getNameById(getCategoryType(), parent);
                    }

                    final View view = ImageUtils.createSubcategoryHeader(getActivity(), name, parentName);

                    adapter.a(view);
                } else { //only adds category
                    adapter.a(ImageUtils.ActionLinkBuilder.create(getActivity(), name).build());
                }
            }
        }
    }

    /**
     * Build a new category
     *
     * @param categoryId the category id
     * @return the new instance
     */
    protected Record buildCategory(long categoryId) {
        return new Record(getCategoryType(), categoryId);
    }

    /**
     * Get the thumbnail placeholder
     *
     * @return the drawable
     */
    protected abstract Drawable getThumbnailPlaceholder();

    /**
     * Allow to override the category row
     *
     * @param category the category
     */
    protected void addCategoryRow(Record category) {
        // Reuses headerView, so it replaces any All row view assigned earlier.
        if (!AppConfig2.subCategoryListHideAllCell()) {
            headerView = getActivity().getLayoutInflater().inflate(LayoutIds.row_1line, null, false);

            //set title
            TextView tv_title = headerView.findViewById(IdResources.title);
            final ImageView imageView = headerView.findViewById(IdResources.thumbnail);

            //check if we show thumbnail
            if (AppConfig2.showCategoryRowThumbnail() && AppConfig2.showCategoryRowAllThumbnail()) {
                //need a thumbnail
                imageView.setVisibility(View.VISIBLE);
                final ImageLoader.ImageRequest ir = ImageLoader.ImageRequest.of(imageView,
                        category.getThumbnailUrl());

                ir.placeholder(getThumbnailPlaceholder());
                ir.load();
            } else {
                //no thumbnail for the all item
                imageView.setVisibility(View.GONE);
            }

            //set the title
            String prefix = getString(StringRes.category_all_item_prefix);
            String name = category.name();

            // An empty name leaves just the prefix. For example, prefix "All" and name "Food" give
            // "All Food".
            if (!TextUtils.isEmpty(name)) {
                prefix += " " + name;
            }

            tv_title.setText(prefix);
            applyHeaderStyle(tv_title);

            // A click navigates into this category.
            headerView.setOnClickListener(new ItemClickListener7(this, category));

            //bring to initial offset
            updateHeader();
        }
    }

    /**
     * Apply header style if any
     *
     * @param view the view
     */
    private void applyHeaderStyle(TextView view) {
        final Context c = getContext();

        final TextStyler ts = TextStyler.get(c);

        // Both header rows share this text style.
        final int sid = ResourceUtils2.getStyle(c, "category_list_all_textStyle",
                AppIntegerIds.category_list_all_textStyle);

        ts.apply(view, sid);
    }

    /**
     * Setup the tags for fragment list
     *
     * @param adapter the list adapter
     */
    protected void attachCursorAdapter(c.c.a.a.b_2 adapter) {
        // Created with a null cursor. The load callback supplies the real one through setCursor.
        categoryAdapter = new CategoryCursorAdapter(getActivity(), null, itemClickListener, getCategoryType());

        adapter.a(categoryAdapter);
    }

    /**
     * On data prepared callback if do something
     */
    protected void onDataPrepared() {
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0: {
                // An empty cursor swaps in a fresh empty adapter, so the header rows held in
                // listAdapter are not shown. Any row restores listAdapter.
                if (!data.moveToFirst()) {
                    adListView.setAdapter(new c.c.a.a.b_2());
                } else {
                    adListView.setAdapter(listAdapter);
                }

                // The cursor is handed over even when it is empty.
                categoryAdapter.setCursor(data);

                //clear
                adListView.setEmptyState(0);
            }
            break;
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        // categoryAdapter exists only after initViews, hence the check before clearing its cursor.
        if (categoryAdapter != null) {
            categoryAdapter.setCursor(null);
        }
    }

    @Override
    public void onPositionChanged(long value, boolean allLeaves) {
        // Leaf categories, or calls with allLeaves set, go to the alternate detail class. For
        // example, category 5 with subcategories and allLeaves false goes to getDetailClass.
        boolean subcats = buildCategory(value).hasSubcategories(getContext());

        Class detailClass;

        if (!subcats || allLeaves) {
            detailClass = getAlternateDetailClass();
        } else {
            detailClass = getDetailClass();
        }

        // The category id is stored as a decimal string, so 7 becomes "7" and -1 becomes "-1".
        final Nav hn = Nav.forClass(detailClass);

        //set the category id
        hn.setCategory("" + value);

        //check if we force step inside
        if (allLeaves) {
            // allLeaves only ever sets the flag. false leaves the Nav default untouched.
            hn.setAllLeaves(true);
        }

        com.selbero.azimov.util.ReplaceInfoUtil.post(hn);
    }

    /**
     * Create the cursor loader
     *
     * @param categoryId      category id
     * @param initialCategory initial category provided
     * @param searchToken     the token if any
     * @param preselect       force preselect of data
     * @return new category list instance
     */
    protected abstract CategoryList createLoader(long categoryId, long initialCategory,
                                                 String searchToken, boolean preselect);
}
