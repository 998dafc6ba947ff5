/*
 * Drops a lead id from counterStore when its removal request succeeds.
 */
package com.selbero.azimov.services;

import org.json.JSONObject;

class RemoveLeadCallback implements ApiRequest.LegacyObjectCallback {
    final SocialMessageManager presenter;
    final String leadId;

    RemoveLeadCallback(SocialMessageManager presenter, String leadId) {
        this.presenter = presenter;
        this.leadId = leadId;
    }

    @Override
    public void onLegacyObjectResult(boolean present, JSONObject feedItem) {
        if (present) {
            // A failed request leaves counterStore unchanged.
            presenter.counterStore.remove(leadId);
        }
    }
}
