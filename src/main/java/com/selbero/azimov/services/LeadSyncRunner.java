/*
 * Runs one lead sync pass on a background thread started by LeadRepository.syncIfPermitted.
 */
package com.selbero.azimov.services;

class LeadSyncRunner implements Runnable {
    final LeadRepository repository;

    LeadSyncRunner(LeadRepository repository) {
        this.repository = repository;
    }

    @Override
    public void run() {
        repository.fetchLeadData();
        // The detail requests are issued before the batch upload starts.
        repository.startLeadSync();
    }
}
