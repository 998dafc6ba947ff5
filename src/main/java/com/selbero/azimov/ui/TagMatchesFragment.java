/*
 * Base for screens that list tag matches using a BottomBarHost helper that each subclass creates.
 * onCreate makes the helper and onViewCreated finds the list. onActivityCreated attaches the
 * attendee database, registers the helper, and lets it fill the header and bottom bar. It then
 * takes the helper's adapter and its content view as the empty view. onStart and onStop start and
 * stop the list, and onDestroy drops the helper.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.interfaces.BottomBarHost;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.view.AzimovAdListView;
import com.selbero.azimov.view.BottomBarView;

public abstract class TagMatchesFragment extends BaseNavFragment {

    // matches
    protected AzimovAdListView<BaseAdapter> matchesList;

    // helpers
    protected BottomBarHost matchesHelper;

    @Override
    public SyncRole getAction() {
        // Every subclass reports SyncRole.MASTER unless it overrides this.
        return SyncRole.MASTER;
    }

    @Override
    public void onDestroy() {
        matchesHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run before onViewCreated has set the list, hence the null check.
        if (matchesList != null)
            matchesList.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (matchesList != null)
            matchesList.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutIds.fragment_tag_matches, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final View view = getView();
        // With no view there is nothing to fill, so the database attach and helper setup are
        // skipped too.
        if (view == null)
            return;

        // attach db
        AttendeeSync.getInstance().attachDb();
        // The helper comes from onCreate and the list from onViewCreated, so both exist by now.
        addListener(matchesHelper, savedInstanceState);

        // add to layout
        addHeader(view);
        addBottomBar(view);
        matchesList.setAdapter(matchesHelper.getAdapter());

        setEmptyViewFromHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchesHelper = createHelper();
    }

    protected void setEmptyViewFromHelper() {
        // The helper's content view becomes the list's empty view, shown while the adapter has no
        // rows.
        View emptyView = matchesHelper.getContentView();
        matchesList.setEmptyView(emptyView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        matchesList =
                (AzimovAdListView<BaseAdapter>)
                        view.findViewById(IdResources.lv_matches);
    }

    protected void addHeader(View view) {
        if (view != null) {
            ViewGroup layoutHeader =
                    (ViewGroup) view
                            .findViewById(IdResources.layout_header);
            // The helper fills the layout_header group; a null view skips this.
            matchesHelper.attachTo(layoutHeader);
        }
    }

    protected void addBottomBar(View view) {
        if (view != null) {
            BottomBarView bbv =
                    BottomBarUtil.findBottomBar(view,
                            IdResources.bbv_bottom_bar);
            // The helper receives the bottom bar found by id in the view.
            matchesHelper.setBottomBar(bbv);
        }
    }

    /**
     * Called once in onCreate; the result must supply an adapter and a content view before
     * onActivityCreated uses them.
     */
    protected abstract BottomBarHost createHelper();

}
