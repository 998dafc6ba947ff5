/*
 * Shows each leaderboard entry as a two-line row: "rank. name" above the points. When the view is
 * made, the stored leaderboard fills the adapter and each LeaderboardLoadedEvent replaces it. Taps
 * go to a LeaderboardItemClickListener that is handed this fragment.
 */
package com.selbero.azimov.gameaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.ui.BaseFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's leaderboard (/leaderboard): rank, name and points of each player. While the
 * attendee list is available, a tap on a player opens the player's attendee page.
 */
public class LeaderboardFragment extends BaseFragment2 {
    /**
     * Whether a tap on a player opens the player.
     */
    boolean clickable;
    /**
     * The adapter is made with the fragment, not with the view, so a loaded event can fill it even
     * while no view exists.
     */
    LeaderboardAdapter adapter = new LeaderboardAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // Android saves and restores a view's state, such as the scroll position, only when the
        // view has an id.
        list.setId(android.R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new LeaderboardItemClickListener(this));
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is checked each time the view is made, so it follows whether the attendee list is
        // available then.
        clickable = AttendeeSync.getInstance().hasAttendeeList();
        // The stored leaderboard shows at once; the fetched one replaces it when it arrives.
        adapter.setItems(GameApi.getInstance().getLeaderboard());
    }

    @Override
    public boolean usesBusOnDestroy() {
        return true;
    }

    @Subscribe
    public void onLeaderboardLoaded(LeaderboardLoadedEvent event) {
        adapter.setItems(event.getEntries());
    }

    /**
     * The players of the leaderboard, one row each.
     */
    static class LeaderboardAdapter extends BaseAdapter {
        private final List<LeaderboardEntry> items = new ArrayList<>();

        List<LeaderboardEntry> getItems() {
            return items;
        }

        /**
         * The entries are copied into the adapter's own list, so later changes to the event's list
         * do not show here. A null list leaves the board empty.
         */
        void setItems(List<LeaderboardEntry> entries) {
            items.clear();
            if (entries != null) {
                items.addAll(entries);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its entry's id, not its position.
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new row is inflated only when there is none.
            View row = convertView;
            if (row == null) {
                row = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // For example, rank 3, name Ana and 120 points show as "3. Ana" over "120".
            LeaderboardEntry entry = items.get(position);
            ((TextView) row.findViewById(android.R.id.text1))
                    .setText(entry.getRank() + ". " + entry.getName());
            ((TextView) row.findViewById(android.R.id.text2))
                    .setText(String.valueOf(entry.getPoints()));
            return row;
        }
    }
}
