/*
 * Collects indoor footfall sightings in memory and posts them as a JSON array to the configured
 * tracking URL. track() adds the record to a shared static list under that list's lock and, once
 * the sync delay has passed since the last send, copies and clears the list and hands the copy to
 * the IO executor. send() builds the body from each record's toJson() and only logs failures. A
 * single OkHttpClient, created on first use, serves every send.
 */
package com.selbero.azimov.model.userdata;

import app.strings.AppConfig2;

import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One indoor footfall sighting: where (a location and radius), how strong the beacon count was,
 * which region and when. track() queues it for the footfall tracker at
 * CONFIG_indoor_footfall_track_url; the queue is sent at most once every
 * CONFIG_indoor_footfall_track_sync_delay seconds, and only while
 * CONFIG_indoor_footfall_tracking_enabled is on.
 */
public class FootfallRecord {

    private static final String TAG = "FootfallRecord";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared across threads and guarded by its own monitor; lastSentMillis is read and written
     * only inside that same lock.
     */
    private static final List<FootfallRecord> PENDING = new ArrayList<>();
    private static long lastSentMillis;
    private static OkHttpClient client;

    private final double latitude;
    private final double longitude;
    private final int radius;
    private final int count;
    private final String name;
    private final long timestamp;

    public FootfallRecord(double latitude, double longitude, int radius, int count, String name,
                          long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.count = count;
        this.name = name;
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Queue this record, and send the queue when the sync delay has passed since the last send.
     */
    public void track() {
        if (!AppConfig2.indoorFootfallTrackingEnabled()) {
            return;
        }
        final List<FootfallRecord> batch;
        synchronized (PENDING) {
            PENDING.add(this);
            long now = System.currentTimeMillis();
            // lastSentMillis starts at 0, so the first call sends at once. With a delay of 30 s
            // the limit is 30000 ms: a call 12000 ms after the last send returns here, and its
            // record stays queued for a later track() call.
            if (now - lastSentMillis < AppConfig2.indoorFootfallTrackSyncDelay() * 1000L) {
                return;
            }
            lastSentMillis = now;
            // The copy is taken before clearing, so the IO task owns a list that later track()
            // calls cannot change.
            batch = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        final String url = AppConfig2.indoorFootfallTrackUrl();
        TaskExecutor.getIo().execute(() -> send(url, batch));
    }

    private static void send(String url, List<FootfallRecord> batch) {
        try {
            JSONArray records = new JSONArray();
            for (FootfallRecord record : batch) {
                records.put(record.toJson());
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON, records.toString()))
                    .build();
            // try-with-resources closes the response, which releases its connection even when the
            // status is not successful.
            try (Response response = client().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Logger.warn(TAG, "footfall tracking answered " + response.code());
                }
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // IllegalArgumentException covers a URL that OkHttp cannot parse; every failure ends
            // here, so callers of track() never see it.
            Logger.warn(TAG, "footfall tracking failed: " + e.getMessage());
        }
    }

    /**
     * Static synchronized, so concurrent sends on the IO executor end up sharing one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Field names become the JSON keys, and the timestamp is written as the long it was given.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("radius", radius);
        json.put("count", count);
        json.put("name", name);
        json.put("timestamp", timestamp);
        return json;
    }

    @Override
    public String toString() {
        return "FootfallRecord{" + name + " at " + latitude + "," + longitude + " r=" + radius
                + ", count=" + count + ", timestamp=" + timestamp + "}";
    }
}
