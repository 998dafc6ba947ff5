/*
 * Opens the list for a clicked category row. It reads the record id from the view tag, checks
 * whether that record has subcategories, and picks a route path from the category name. It then
 * posts a FragmentRoute whose Nav carries the id. Category names other than the three handled ones
 * leave the path empty, so nothing is posted.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.model.Record;

class CategoryClickListener implements View.OnClickListener {
    final String category;
    final Context context;


    CategoryClickListener(String category, Context context) {
        this.category = category;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // The row's tag must hold a Long record id, or the cast fails.
        Long id = (Long)v.getTag();

        boolean hasSubCategories = new Record(category, id).hasSubCategories(context);

        String path = "";
        // A category with subcategories opens its own category list; one without subcategories
        // opens the record list. For example, an event category with no subcategories routes to
        // "/events".
        if (category.equals("event_category")) {
            if (hasSubCategories) {
                path = "/event_category";
            } else {
                path = "/events";
            }
        } else if (category.equals("venue_category")) {
            if (hasSubCategories) {
                path = "/venue_category";
            }
            else {
                path = "/venues";
            }
        } else if (category.equals("event_type_category")) {
            if (hasSubCategories) {
                path = "/index_category";

            } else {
                path = "/indexes";

            }

        }

        // Only an empty path, from an unmatched category name, skips navigation.
        if (!TextUtils.isEmpty(path)) {
            Nav nav = new Nav(path);
            // The id is passed as a decimal string.
            nav.setCategory(String.valueOf(id));
            EventBus.post(new FragmentRoute(nav));

        }

    }
}
