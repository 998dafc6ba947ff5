/*
 * Specializes the category list screen for event categories by supplying the type key, loader,
 * detail screens, placeholder and title that the base class asks for.
 */
package com.selbero.azimov.ui;

import android.graphics.drawable.Drawable;

import app.strings.SemanticStrings;

import com.selbero.azimov.model.Category;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ImageUtils;

public class EventCategoryFragment extends CategoryListFragment {

    @Override
    protected String getCategoryType() {
        return "event_category";
    }

    @Override
    protected CategoryList createLoader(long selectedId, long scheduleId, String categoryType, boolean hasDetails) {
        // Passes the caller's ids, type and details flag through unchanged, with null as the last
        // argument.
        return Category.createList(
                getActivity(),
                selectedId,
                scheduleId,
                categoryType,
                hasDetails,
                null);
    }

    @Override
    protected Class getDetailClass() {
        // The primary detail class is this same fragment and the alternate is the event list.
        return EventCategoryFragment.class;
    }

    @Override
    protected Class getAlternateDetailClass() {
        return EventListFragment.class;
    }

    @Override
    protected Drawable getThumbnailPlaceholder() {
        // Uses the EVENT placeholder type for thumbnails that have not loaded yet.
        return ImageUtils.getPlaceholder(getContext(), ImageUtils.PlaceholderType.EVENT);
    }

    @Override
    protected String getDefaultTitle() {
        // The inherited default title is passed through SemanticStrings.resolve before it is used.
        return SemanticStrings.resolve(super.getDefaultTitle());
    }
}
