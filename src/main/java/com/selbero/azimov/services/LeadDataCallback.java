/*
 * Handles the server's reply to a lead detail request for one badge id. On success it parses the
 * reply and merges it into the matching local lead, saving it as synchronised. The optional
 * listener and a LeadDataEvent are notified either way.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.model.userdata.Lead;
import com.selbero.azimov.events.LeadDataEvent;
import com.selbero.azimov.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LeadDataCallback implements ApiRequest.LegacyObjectCallback {
    final LeadRepository repository;
    final String leadId;
    /**
     * Comes from LeadRepository.fetchLeadDetails' startInit argument and is passed to
     * Lead.saveLeadValues as its last argument.
     */
    final boolean notify;
    final BooleanListener callback;

    LeadDataCallback(LeadRepository repository, String leadId, boolean notify, BooleanListener callback) {
        this.repository = repository;
        this.leadId = leadId;
        this.notify = notify;
        this.callback = callback;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject json) {
        if (success) {
            try {
                HashMap<String, String> fields = repository.parseLeadJson(json);
                long id = Lead.findLeadByBadgeId(leadId);
                // A badge with no local lead (id 0 or below) is skipped, so server data never
                // creates a lead through this path.
                if (id > 0) {
                    repository.mergeExtensions(fields, id);
                    // Set after the merge so the saved row is flagged as synchronised whatever the
                    // reply contained.
                    fields.put("synchronised", "1");
                    Lead.saveLeadValues(id, fields, 1, notify);
                }
            } catch (JSONException e) {
                Logger.error(LeadRepository.TAG, "JSON error", e);
            }
        }

        if (callback != null) {
            callback.onResult(success);
        }
        // Posted even on failure and even when a JSON error was logged, so subscribers learn the
        // request finished and whether it succeeded.
        EventBus.post(new LeadDataEvent(success));
    }
}
