/*
 * Handles a click in the leaderboard list when the owning fragment allows clicks. It takes the
 * entry at the clicked position from the fragment's adapter and posts an Attendee built from that
 * entry's id through ReplaceInfoUtil.
 */
package com.selbero.azimov.gameaction;

import android.view.View;
import android.widget.AdapterView;

import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Post the attendee of the clicked leaderboard entry
 */
class LeaderboardItemClickListener implements AdapterView.OnItemClickListener {
    
    final LeaderboardFragment owner;

    LeaderboardItemClickListener(LeaderboardFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (owner.clickable) {
            LeaderboardEntry entry = owner.adapter.getItems().get(position);
            ReplaceInfoUtil.post(new Attendee(entry.getId()));
        }
    }
}
