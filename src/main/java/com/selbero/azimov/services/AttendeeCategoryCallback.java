/*
 * Turns a JSON array of category records from an API response into a list of AttendeeCategory
 * objects and passes it to the categories callback. Any exception while reading the records makes
 * the callback receive null instead of a list.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.model.AttendeeCategory;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendeeCategoryCallback implements ApiRequest.LegacyArrayCallback {
  final AttendeeSync feedbackOwner;
  final AttendeeSync.CategoriesCallback callback;

  AttendeeCategoryCallback(AttendeeSync feedbackOwner, AttendeeSync.CategoriesCallback callback) {
    this.feedbackOwner = feedbackOwner;
    this.callback = callback;
  }

  @Override
  public void onLegacyArrayResult(boolean success, final JSONArray array) {
    try {
      // convert the JSON Array into a list of categories
      List<Category> results = new ArrayList<>(array.length());
      for (int i = 0; i < array.length(); i++) {
        JSONObject jsonObject = array.getJSONObject(i);
        // Only records whose "active" string is exactly "1" are kept, so the list can be shorter
        // than the array or empty. A record without "active", "id" or "category" throws, and the
        // catch below handles it.
        if (jsonObject.getString("active").equals("1")) {
          final int id = jsonObject.getInt("id");
          final String name = jsonObject.getString("category");

          AttendeeCategory category = new AttendeeCategory(id);
          category.setName(name);

          results.add(category);
        }
      }

      // notify the callback
      callback.onCategoriesLoaded(results);
    } catch (Exception e) {
      Logger.error("com.selbero.azimov.services.AttendeeApi", "Error retrieving attendee categories", e);
      // Callers get null on any failure, including a null array, which throws at array.length()
      // above. An empty list means the read worked but no record was active.
      callback.onCategoriesLoaded(null);
    }
  }
}
