package com.selbero.azimov.gameaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.ui.BaseFragment2;

/**
 * @see Fragment
 */
public class GameActionsFragment extends BaseFragment2 {

    /** The game tab which we are used to build the grid */
    private ActionSection tab;

    /** The adapter for rule views */
    private ActionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_game_actions, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section is read back from the arguments stored by newInstance under
        // ARG_GAME_TAB_ACTIONS.
        tab = getArguments().getParcelable(ARG_GAME_TAB_ACTIONS);
    }

    /**
     * Only an event for this fragment's own section, matched by key, replaces tab and refreshes
     * the grid.
     */
    @Subscribe
    public void onGameTabUpdated(SectionLoadedEvent event) {

        // Events are ignored while getView() is null. The adapter used below is only assigned in
        // onViewCreated.
        if (getView() == null) {
            return;
        }

        if (tab.getKey().equals(event.getSection().getKey())) {

            // Update the section
            tab = (ActionSection) event.getSection();

            // Update the data set
            adapter.setRules(tab.getRules());

            // Refresh
            adapter.refresh();
        }

    }

    /**
     * Argument for tab section
     */
    private static final String ARG_GAME_TAB_ACTIONS = "ARG_GAME_TAB_ACTIONS";

    /**
     * Create new fragment
     * 
     * @return the fragment
     */
    public static GameActionsFragment newInstance(ActionSection section) {

        // Create
        GameActionsFragment fragment = new GameActionsFragment();

        // Set args
        Bundle args = new Bundle();
        // The section must be Parcelable because it travels in the fragment arguments.
        args.putParcelable(ARG_GAME_TAB_ACTIONS, section);
        fragment.setArguments(args);

        // Return
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(IdResources.rv_game_actions_grid);

        // The grid has four columns and starts from the rules of the section read from the
        // arguments.
        adapter = new ActionAdapter(tab.getRules());
        adapter.setGridMode(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext2(), 4));
        recyclerView.setAdapter(adapter);

        // Add listener
        adapter.setOnRuleClickListener(new GameActionCallback(this));

    }

    @Override
    public boolean usesBusOnDestroy() {
        return true;
    }
}
