/*
 * Handles the server's reply to a lead upload. On success it flags the uploaded leads as
 * synchronised, imports each lead in the reply's "leads" array and records the sync time. It then
 * posts LeadSyncDoneEvent.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.events.LeadSyncDoneEvent;
import com.selbero.azimov.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeadSyncResponseCallback implements ApiRequest.LegacyObjectCallback {
    final LeadRepository repository;
    final List leads;

    LeadSyncResponseCallback(LeadRepository repository, List leads) {
        this.repository = repository;
        this.leads = leads;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject json) {
        if (success) {
            try {
                // Runs before the reply is parsed, so the sent leads are flagged even if the
                // "leads" array turns out to be missing.
                repository.markAsSynced(leads);
                JSONArray newLeads = json.getJSONArray("leads");
                for (int i = 0; i < newLeads.length(); i++) {
                    JSONObject lead = newLeads.getJSONObject(i);
                    repository.addOrUpdateLead(lead);
                }
                // Skipped when parsing throws, so getLastSyncTime keeps its previous value.
                Preferences.getInstance().putLong("pref_sync_time", System.currentTimeMillis());
            } catch (JSONException e) {
                Logger.error(LeadRepository.TAG, "startLeadSync: " + e.getMessage());
            }
            // Posted after any successful reply, including one whose body failed to parse. Nothing
            // is posted on failure.
            EventBus.post(new LeadSyncDoneEvent());
        }
    }
}
