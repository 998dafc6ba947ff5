/*
 * Handles the category step of the profile update when a category is required. It saves the loaded
 * categories, and the forwarder callback then runs updateProfile.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.model.Category;
import com.selbero.azimov.interfaces.BooleanListener;

import java.util.List;
import java.util.Map;

class ListLoadCallback implements AttendeeSync.CategoriesCallback {
    final LoginRequestHandler owner;
    final Map map;
    final BooleanListener callback;

    ListLoadCallback(LoginRequestHandler loginRequestHandler,
                     Map map, BooleanListener booleanListener) {

        owner = loginRequestHandler;
        this.map = map;
        callback = booleanListener;
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
        // A null list ends the flow with false on the handler's original callback. An empty list
        // still goes on to saving.
        if (categories == null) {
            owner.callback.onResult(false);
        } else {
            owner.loader.saveCategories(owner.activity, categories,
                    new ListenerForwarder(this));
        }
    }
}
