/*
 * Turns the schedule response into a map of ScheduleItem keyed by id. It then hands that map,
 * together with this handler, to ProfileCacheUpdater on the main thread.
 */
package com.selbero.azimov.services;

import android.graphics.Color;

import com.selbero.azimov.favorite2.ScheduleItem;
import com.selbero.azimov.util.AppUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScheduleResponseHandler implements ApiRequest.LegacyObjectCallback {

    final ScheduleCache scheduleCache;

    ScheduleResponseHandler(ScheduleCache scheduleCache) {
        this.scheduleCache = scheduleCache;
    }

    @Override
    public void onLegacyObjectResult(boolean success, JSONObject jSONObject) {
        JSONArray optJSONArray;
      // A failed request, a null object or a missing schedule array posts nothing.
      if (success && jSONObject != null && (optJSONArray = jSONObject.optJSONArray("schedule")) != null) {
            HashMap hashMap = new HashMap();
            for (int i = 0; i < optJSONArray.length(); i++) {
                // An entry missing any of its five fields, or whose color does not parse (an empty
                // one throws IndexOutOfBounds), is logged and skipped; the rest are still kept.
                try {
                  JSONObject item = optJSONArray.getJSONObject(i);
                  String id = item.getString("id");
                  String pictureUrl = item.getString("detail_picture_url");
                  String title = item.getString("title");
                  String color = item.getString("color");
                  String url = item.getString("url");
                  // Colors use Color.parseColor formats such as #RRGGBB. A repeated id keeps the
                  // later entry.
                  hashMap.put(id, new ScheduleItem(pictureUrl, title, Color.parseColor(color), url));
                } catch (JSONException | IllegalArgumentException | IndexOutOfBoundsException e) {
                  e.printStackTrace();
                }
            }
            // A new map is posted even when every entry was skipped; in that case it is empty.
            AppUtil.runOnMainThread(new ProfileCacheUpdater(this, hashMap));
        }
    }
}
