/*
 * Saves a live poll vote. The chosen option ids become a JSON array stored under the fragment's
 * session id and the poll id. The fragment then reloads its polls, and a Submit event is tracked.
 */
package com.selbero.azimov.ui;

import app.core.analytics.events.SettingsEvent;

import com.selbero.azimov.adapters.PollAdapter;
import com.selbero.azimov.model.userdata.PollResponse;

import java.util.List;

import org.json.JSONArray;

class LivePollAnswerListener implements PollAdapter.PollVoteListener {
  
  final PollsFragment fragment;
  
  LivePollAnswerListener(PollsFragment pf) {
    fragment=pf;
  }

  @Override
  public void onVoteSubmitted(int id, List<Integer> choices) {
    JSONArray j=new JSONArray(choices);
    PollResponse.saveVote(fragment.getContext2(), fragment.getSessionId(), id, j, false);
    fragment.loadPolls();
    // track it
    SettingsEvent se=new SettingsEvent(this.fragment.getNavigation(), "Submit", "SessionLivePolls");
    fragment.trackEvent(se);
  }
}
