package com.selbero.azimov.model;

import android.content.Context;
import android.text.TextUtils;

import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.QueryBuilder;

/**
 * Queries for the lists of event type categories.
 */
public class CategoryListQueries {

    private static final String TABLE = "event_type_category";

    /**
     * The event type categories below the selected one (the top ones for -1), with the number of
     * their event types; the clause, if any, is added to the conditions
     */
    public static CategoryList buildCategoryList(final Context context, final long superId, final long categoryId,
                                                 final boolean hasNested, final String clause) {
        // the rows' columns as CategoryCursorAdapter reads them: id, count, title, image URL
        QueryBuilder query = new QueryBuilder("SELECT cat.serial AS _id, count(links.event_type) AS num, cat.name,"
                                              + " cat.picture_url"
                                              + " FROM " + TABLE + " cat"
                                              + " LEFT JOIN event_type_event_type_category_links links"
                                              + " ON links.event_type_category = cat.serial");
        // the super id is the list's filter tab; the category id is the category opened
        if (categoryId > 0) {
            query.append(" WHERE cat.parent_ref = ?");
            query.addArgument(Long.toString(categoryId));
        } else {
            query.append(" WHERE (cat.parent_ref IS NULL OR cat.parent_ref = 0)");
        }
        if (!TextUtils.isEmpty(clause)) {
            query.append(clause);
        }
        query.append(" GROUP BY cat.serial ORDER BY cat.sort_order, cat.name COLLATE NOCASE");
        return new CategoryList(context, query);
    }
}
