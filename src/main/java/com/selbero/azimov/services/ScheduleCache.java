/*
 * Keeps schedule items by id and refetches them from the configured schedule URL at most once per
 * sync window. refresh sends a GET whose JSON result goes to ScheduleResponseHandler; getItem
 * reads scheduleItems and returns null for an unknown id.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.Controller;
import app.strings.AppConfig2;
import app.strings.TagConfig;
import com.selbero.azimov.favorite2.ScheduleItem;

import java.util.HashMap;

public class ScheduleCache {
    private static ScheduleCache instance;
    HashMap<String, ScheduleItem> scheduleItems = new HashMap<>();
    private String scheduleUrl = TagConfig.scheduleUrl();
    private long lastFetchTime = -1;
    private long refreshIntervalSeconds = AppConfig2.ticketSyncWindow();

    /**
     * Example: a window of 300 seconds allows a fetch only once more than 300000 ms have passed
     * since the last allowed one. The time is recorded when the check passes, before the request
     * completes, so a failed fetch still waits out the whole window.
     */
    private boolean shouldRefresh() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastFetch = this.lastFetchTime;
        boolean refresh = currentTimeMillis - lastFetch > 1000 * this.refreshIntervalSeconds;
        if (refresh) {
            this.lastFetchTime = currentTimeMillis;
        }
        return refresh;
    }

    public void refresh() {
        // A null schedule URL turns fetching off. The URL is checked first, so in that case the
        // timestamp is not consumed.
        if (this.scheduleUrl != null && shouldRefresh()) {

            ApiRequest request = ApiRequest.create(Controller.getContext(), this.scheduleUrl);
            request.useGet();
            request.setLegacyObjectCallback(new ScheduleResponseHandler(this));
            request.execute();
        }
    }

    public static ScheduleCache getInstance() {
        if (instance == null) {
            instance = new ScheduleCache();
        }
        return instance;
    }

    public ScheduleItem getItem(String id) {
        return this.scheduleItems.get(id);
    }
}
