/*
 * Builds the game screen in code, and onCreateView decides which layout it gets. Without an
 * attendee database, and unless actions may be saved before login, only the login fragment goes
 * into the header. Otherwise the header fragment, tab strip, pager and optional scan button are
 * built. onViewCreated then wires the adapter, shows the sections GameApi already holds and calls
 * refresh, and each SectionsLoadedEvent rebuilds the tab list. onResume submits a code left in
 * preferences.
 */
package com.selbero.azimov.gameaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.ui.BaseFragment2;
import com.selbero.azimov.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The game (/game): before the attendee logs in, the intro with its login button; afterwards the
 * header with points and rank, one tab per section of the game (rule grids and the leaderboard)
 * and a button to enter a code. A code scanned on the scanner screen is submitted when the game
 * shows again.
 */
public class GameFragment extends BaseFragment2 {
    /**
     * The sections shown as tabs, after filtering. The pager adapter reads positions from this
     * list, so every change to it is followed by notifyDataSetChanged.
     */
    private final List<GameSection> sections = new ArrayList<>();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private SectionsAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout header = new FrameLayout(inflater.getContext());
        // The header needs an id so the child fragment transaction can replace its content.
        header.setId(View.generateViewId());
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // In this branch pager, tabs and pagerAdapter stay null, and onViewCreated and
        // showSections check for that.
        if (!AttendeeSync.getInstance().hasDb() && !AppConfig2.gameSaveActionsBeforeLogin()) {
            getChildFragmentManager().beginTransaction()
                    .replace(header.getId(), new GameLoginFragment()).commit();
            return root;
        }
        getChildFragmentManager().beginTransaction()
                .replace(header.getId(), new GameHeaderFragment()).commit();

        tabs = new PagerSlidingTabStrip(inflater.getContext());
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        // Height 0 with weight 1 lets the pager take the space left between the tab strip and the
        // scan button.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (AppConfig2.actionsShowScanButtonOnMain()) {
            Button scan = new Button(inflater.getContext());
            scan.setText(SemanticStrings.actionsScanMethodPromptQrTitle());
            scan.setOnClickListener(new GameActionFragment.ScanClickListener(this));
            root.addView(scan, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The login layout has no pager, so there is nothing to wire.
        if (pager == null) {
            return;
        }
        pagerAdapter = new SectionsAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
        // Shows the sections GameApi already holds before refresh asks for new ones.
        showSections(GameApi.getInstance().getSections());
        GameApi.getInstance().refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A code that the scanner screen left behind is submitted once.
        Preferences prefs = Preferences.getInstance();
        String code = prefs.getString("pref_scanner_code", null);
        // The preference is removed before submitting, so the same code is not submitted again on
        // a later resume.
        if (!TextUtils.isEmpty(code)) {
            prefs.remove("pref_scanner_code");
            new CodeSubmitter().submitCode(code);
        }
    }

    @Override
    public boolean usesBusOnDestroy() {
        return true;
    }

    @Subscribe
    public void onSectionsLoaded(SectionsLoadedEvent event) {
        showSections(event.getSections());
    }

    private void showSections(List<GameSection> loaded) {
        // A SectionsLoadedEvent can arrive while the login layout is shown; then there is no
        // adapter and nothing is kept.
        if (pagerAdapter == null) {
            return;
        }
        sections.clear();
        for (GameSection section : loaded) {
            // Action sections always become tabs. A section of type "leaderboard" becomes a tab
            // only when either leaderboard setting is on, and any other section is dropped. E.g.
            // [actions, leaderboard, other] with both settings off gives one tab.
            if (section instanceof ActionSection
                    || ("leaderboard".equals(section.getType())
                    && (AppConfig2.actionsEnableLeaderboard() || AppConfig2.actionsForceLeaderboardEnabled()))) {
                sections.add(section);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // The tab strip is told separately so its titles follow the new list.
        tabs.notifyDataSetChanged();
    }

    /**
     * One page per tab: a rule grid for an action section, else the leaderboard.
     */
    class SectionsAdapter extends FragmentStatePagerAdapter {
        SectionsAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the other pages the adapter keeps are held at
            // most in the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            GameSection section = sections.get(position);
            if (section instanceof ActionSection) {
                return GameActionsFragment.newInstance((ActionSection) section);
            }
            // Any section here that is not an action section is a leaderboard, since showSections
            // admits no other type.
            return new LeaderboardFragment();
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sections.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate its pages on each
            // notifyDataSetChanged, so the pages match a changed section list.
            return POSITION_NONE;
        }
    }
}
