package com.selbero.azimov.ui;

import android.view.View;

class TabSelectClickListener implements View.OnClickListener {
   final PollsFragment owner;

   TabSelectClickListener(PollsFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      // The tag must hold an Integer poll id. Selection is turned on before the reload.
      this.owner.pollId = (Integer)view.getTag();
      this.owner.adapter.setSelectable(true);
      this.owner.loadData();
   }
}
