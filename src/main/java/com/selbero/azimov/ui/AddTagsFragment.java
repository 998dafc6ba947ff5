/*
 * Lets the user pick tags: selected tags appear as removable chips in a height-limited scroll
 * area, above a list of search suggestions filled by a cursor loader. onActivityCreated builds a
 * TagManager from the navigation serial, finds the views, draws the chips and starts an empty
 * search. startSearch restarts loader 123542, onCreateLoader asks tagLoader.findItem for a cursor,
 * and onLoadFinished swaps that cursor into the adapter. Between onResume and onPause, selection
 * changes from tagLoader rebuild every chip, and the options menu gets uppercased cancel and save
 * entries.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.strings.SemanticStrings;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.TagAutoCompleteAdapter;
import com.selbero.azimov.analytics.TagManager;
import com.selbero.azimov.interfaces.SelectableItem;
import com.selbero.azimov.interfaces.SelectionListener;
import com.selbero.azimov.interfaces.SelectionManager;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.MaxHeightScrollView;
import com.selbero.azimov.view.TagView;

import java.util.Collection;

public class AddTagsFragment extends BaseNavFragment implements SelectionListener, LoaderManager.LoaderCallbacks<Cursor> {
    private ListView autoCompleteList;
    private CursorAdapter cursorAdapter;
    private ViewGroup tagsHolder;
    /**
     * Created in onActivityCreated and null before then, which is why onPause and onResume check
     * it; onCreateLoader and addSelectedTags use it without a check.
     */
    SelectionManager tagLoader;
    volatile boolean ready;
    private EditText searchInput;

    /**
     * Static entry that lets other classes in the package start a search on a given fragment.
     */
    static void access$800(AddTagsFragment fragment, String str) {
        fragment.startSearch(str);
    }

    /**
     * Each chip gets a delete icon and a click listener bound to its own item; tagsHolder is
     * passed to the constructor, but the chip is attached only by the caller's addView.
     */
    private TagView createTagView(SelectableItem selectableItem) {
        TagView tagView = new TagView(selectableItem, getNavigation(), this.tagsHolder);
        tagView.addDeleteIcon();
        tagView.setOnClickListener(new ItemOnClickListener(this, selectableItem));
        return tagView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.fragment_add_tags, viewGroup, false);
    }

    /**
     * restartLoader, not initLoader, so every call, even with unchanged text, drops the old loader
     * and builds a new one through onCreateLoader with the new "args_search" value.
     */
    void startSearch(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("args_search", str);
        getLoaderManager().restartLoader(123542, bundle, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed in onPause and added again in onResume. tagLoader is null until onActivityCreated() has
        // run.
        if (this.tagLoader != null) {
            this.tagLoader.removeSelectionListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Selection updates reach this fragment only after this call and before onPause removes the
        // listener.
        if (this.tagLoader != null) {
            this.tagLoader.addSelectionListener(this);
        }
    }

    @Override
    public void onSelectionChanged(Collection<SelectableItem> collection) {
        // Cleared first because addSelectedTags only appends; the collection argument is ignored
        // and the selection is read again from tagLoader.
        this.tagsHolder.removeAllViews();
        addSelectedTags();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // A missing "args_search" key falls back to "", the same query that setupSearch starts
        // with.
        return this.tagLoader.findItem(bundle.getString("args_search", ""));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader keeps ownership of the cursors it delivers, so swapCursor hands over the new
        // one without closing the old.
        this.cursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // cursorAdapter is assigned only in setupSearch, so it may still be null when a reset
        // arrives.
        if (this.cursorAdapter != null) {
            this.cursorAdapter.swapCursor(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Must run first, since addSelectedTags, onCreateLoader and the selection listener all
        // dereference tagLoader.
        this.tagLoader = new TagManager(getNavigation().getSerial());
        // findViews sets tagsHolder, autoCompleteList and searchInput, which the next three calls
        // use; if getView() is null the fields stay null.
        findViews();
        setupScrollView();
        addSelectedTags();
        setupSearch();
    }

    private void findViews() {
        View view = getView();
        if (view != null) {
            this.tagsHolder = (ViewGroup) view.findViewById(IdResources.layout_tags_holder);
            this.autoCompleteList = (ListView) view.findViewById(IdResources.list_auto_complete);
            this.searchInput = (EditText) view.findViewById(IdResources.txt_search_tags);
        }
    }

    private void setupScrollView() {
        View view = getView();
        if (view != null) {
            MaxHeightScrollView maxHeightScrollView = (MaxHeightScrollView) view.findViewById(IdResources.layout_scroll);
            // Caps the chip area's height at 80; the layout listener gets the scroll view so it
            // can react as chips are added or removed.
            maxHeightScrollView.setMaxHeight(80);
            this.tagsHolder.addOnLayoutChangeListener(new TagsLayoutChangeListener(this, maxHeightScrollView));
        }
    }

    private void addSelectedTags() {
        for (SelectableItem selectableItem : this.tagLoader.getSelectedItems()) {
            this.tagsHolder.addView(createTagView(selectableItem));
        }
    }

    private void setupSearch() {
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
        this.searchInput.setHint(SemanticStrings.tagSelectionSearchPlaceholderText());
        // The adapter starts with no cursor; its first data comes from the loader that
        // startSearch("") begins.
        this.cursorAdapter = new TagAutoCompleteAdapter(getContext(), null);
        startSearch("");
        this.autoCompleteList.setAdapter(this.cursorAdapter);
        this.autoCompleteList.setOnItemClickListener(new ItemClickListener6(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        ImageUtils.addMenuItem(menu, getString(StringRes.cancel).toUpperCase(), new PageClickListener(this));
        ImageUtils.addMenuItem(menu, getString(StringRes.save).toUpperCase(), new TagSaveClickListener(this));
    }
}
