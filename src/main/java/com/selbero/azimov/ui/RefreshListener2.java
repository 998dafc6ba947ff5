/*
 * Swipe-to-refresh callback that asks the owning PollsFragment to load its polls again.
 */
package com.selbero.azimov.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
   final PollsFragment owner;

   RefreshListener2(PollsFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onRefresh() {
      this.owner.loadPolls();
   }
}
