/*
 * Passes a note-sync reply on to a background task. When the result arrives, ApplyResponseTask
 * gets the response and list and runs on the default executor service with the success flag.
 */
package com.selbero.azimov.services;

import java.util.List;

import org.json.JSONObject;

class AsyncDispatcher implements ApiRequest.ObjectCallback {
    final NoteSyncApi owner;
    final List list;

    AsyncDispatcher(NoteSyncApi noteSync, List list) {
        owner = noteSync;
        this.list = list;
    }

    @Override
    public void onObjectResult(boolean success, ApiRequest request, JSONObject response) {
        new NoteSyncApi.ApplyResponseTask(response, list).executeOnExecutor(
                TaskExecutor.getDefault()
                        .getExecutorService(),
                success);
    }
}
