/*
 * Builds and sends one notes sync request. The payload builder and the reply callback both get the
 * same params list object.
 */
package com.selbero.azimov.services;

import java.util.ArrayList;

import org.json.JSONObject;

class NotesSyncTask implements Runnable {
    final NoteSyncApi owner;

    NotesSyncTask(NoteSyncApi noteSync) {
        owner = noteSync;
    }

    @Override
    public void run() {
        ArrayList<Integer> params = new ArrayList<Integer>();
        JSONObject json = owner.createJsonPayload(params);

        ApiRequest request = owner.createApiRequest(json);
        ApiRequest.ObjectCallback callback = owner.createCallback(params);

        // Both settings are made before execute() so that they apply to this request.
        request.setVersionCacheKey("PREF_NOTES_SYNC_VERSION");
        request.setObjectCallback(callback);
        request.execute();
    }
}
