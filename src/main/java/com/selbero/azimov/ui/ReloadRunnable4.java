package com.selbero.azimov.ui;

import com.selbero.azimov.model.userdata.Lead;

class ReloadRunnable4 implements Runnable {
   final LeadListScreen owner;

   ReloadRunnable4(LeadListScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      // Exports every lead, passing the owner's getActivity() result.
      Lead.exportAllLeads(this.owner.getActivity());
   }
}
