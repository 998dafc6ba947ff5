package com.selbero.azimov.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.model.SearchQueries;
import com.selbero.azimov.multievent.EventListAdapter;
import com.selbero.azimov.util.CategoryList;

/**
 * Intermediary Search Fragment for unifying the tabs which
 * load data the regular way and no specialized UI is needed for
 * the results
 *
 */
public class CustomSearchFragment extends BaseSearchFragment {

    /**
     * The list adapter
     */
    private EventListAdapter adapter;

    /**
     * A progress bar shown while search results are loading
     */
    private View progressBar;

    /**
     * INVISIBLE rather than GONE, so the hidden list keeps its space in the layout.
     */
    @Override
    public void setListShown(boolean visible)
    {
        if (visible)
        {
            getListView().setVisibility(View.VISIBLE);
        }
        else
        {
            getListView().setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Every SearchQuery goes through the base query handling. EventHandler is one place that
     * creates them.
     */
    @Subscribe
    public void onSearchTextAvailable(SearchQuery msg)
    {
        onQueryChanged(msg);
    }

    @Override
    protected void putSearchArgs(Bundle arguments)
    {
        // progressBar is assigned in onViewCreated, so this must not run before the view exists.
        // It stays visible until onLoadFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        // (Re)start our loader
        getLoaderManager().restartLoader(0, arguments, this);
    }

    @Override
    protected void bindAdapter(c.c.a.a.b_2 view)
    {
        // The adapter starts with no cursor; rows arrive later through adapter.swapCursor(data).
        adapter = new EventListAdapter(getActivity(), LayoutIds.row_2lines, null,
                                       new PidClickListener(this));

        view.a(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        getListView().setEmptyView(view.findViewById(IdResources.txt_empty));

        EditText searchEditText = (EditText) view.findViewById(IdResources.txt_search);
        searchEditText.addTextChangedListener(new SearchTextWatcher2(this));

        progressBar = view.findViewById(IdResources.pb_loading);
    }

    /**
     * Set the text to be displayed when the list is empty.
     *
     * @param msg custom empty text
     */
    @Override
    public void setEmptyText(CharSequence msg)
    {
        if (getView() == null)
        {
            // not yet created, abort
            return;
        }
        TextView emptyView = (TextView) getView().findViewById(IdResources.txt_empty);
        emptyView.setText(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.fragment_custom_search, container, false);
    }

    /**
     * The loader depends only on query; every type gets the same sessions search.
     */
    @Override
    protected CategoryList createLoader(int type, String query)
    {
        return SearchQueries.query(getActivity(), query, -1, null);
    }

    /**
     * Assumes bindAdapter has already created adapter. The bar is hidden before the new cursor is
     * bound.
     */
    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data)
    {
        super.onLoadFinished(loader, data);
        progressBar.setVisibility(View.GONE);
        adapter.swapCursor(data);
    }

    /**
     * Guarded because a reset can arrive before bindAdapter has created the adapter.
     */
    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader)
    {
        if (adapter != null)
        {
            adapter.swapCursor(null);
        }
    }

    /**
     * Zero sets no minimum length for this fragment's queries.
     */
    @Override
    protected int getMinQueryLength()
    {
        return 0;
    }
}
