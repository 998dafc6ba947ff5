/*
 * Runnable that calls syncIfPermitted on a new LeadRepository, but only when
 * NetworkUtils.isInternetConnectionRequired returns true.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.services.LeadRepository;
import com.selbero.azimov.util.NetworkUtils;

class DeferredSyncTask implements Runnable {
   final LeadListScreen owner;

   DeferredSyncTask(LeadListScreen owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if (NetworkUtils.isInternetConnectionRequired()) {
         LeadRepository.create().syncIfPermitted();
      }

   }
}
