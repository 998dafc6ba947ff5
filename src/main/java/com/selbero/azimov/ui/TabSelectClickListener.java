package com.selbero.azimov.ui;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
   final PollsFragment owner;

   TabSelectClickListener(PollsFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      // The row tag holds the poll id. Results are turned on before the reload.
      this.owner.pollId = ((Number) view.getTag()).intValue();
      this.owner.adapter.setShowResults(true);
      this.owner.loadData();
   }
}
