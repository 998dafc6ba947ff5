/*
 * Builds a one-column list of the rules of every action tab and opens a rule when it is tapped.
 * The rules come from the sections that GameApi holds when the view is made. Each
 * SectionsLoadedEvent rebuilds them from the new sections. A tap posts a navigation to
 * /game_action carrying the rule's key as its serial.
 */
package com.selbero.azimov.gameaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.strings.SemanticStrings;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.ui.BaseFragment2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of the game (/game_rules): every rule of every tab, as a list; a tap opens the rule.
 */
public class GameRulesFragment extends BaseFragment2 {
    private ActionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // Uses the sections GameApi holds at this moment; rules that arrive later come through
        // onSectionsLoaded.
        adapter = new ActionAdapter(collectRules(GameApi.getInstance().getSections()));
        // False asks the shared ActionAdapter for list rows, not the grid that the tabs use.
        adapter.setGridMode(false);
        adapter.setOnRuleClickListener(new RuleOpener());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public CharSequence getTitle() {
        return SemanticStrings.actionsRules();
    }

    @Override
    public boolean usesBusOnDestroy() {
        return true;
    }

    @Subscribe
    public void onSectionsLoaded(SectionsLoadedEvent event) {
        // The adapter is made only in onCreateView, so an event that comes before the view exists
        // is dropped; the view then reads GameApi's sections itself.
        if (adapter != null) {
            adapter.setRules(collectRules(event.getSections()));
            adapter.refresh();
        }
    }

    /**
     * Sections that are not an ActionSection, such as the leaderboard, add nothing, and an empty
     * list gives an empty map. The LinkedHashMap keeps the rules in tab order. When two tabs have
     * the same key, the later tab's rule wins but keeps the earlier position.
     */
    static Map<String, GameRule> collectRules(List<GameSection> sections) {
        Map<String, GameRule> rules = new LinkedHashMap<>();
        for (GameSection section : sections) {
            if (section instanceof ActionSection) {
                rules.putAll(((ActionSection) section).getRules());
            }
        }
        return rules;
    }

    /**
     * Opens the tapped rule, as the tab grids do.
     */
    static class RuleOpener implements ActionAdapter.OnRuleClickListener {
        @Override
        public void onRuleClick(GameRule rule) {
            // The rule's key goes into the serial of a /game_action navigation.
            com.selbero.azimov.favorite2.Nav nav = new com.selbero.azimov.favorite2.Nav("/game_action");
            nav.setSerial(rule.getKey());
            com.selbero.azimov.util.ReplaceInfoUtil.post(nav);
        }
    }
}
