/*
 * Click handler that reads the clicked view's tag as a category id and passes it, with the
 * configured show-all index, to the fragment's category listener. It does nothing when no listener
 * is set.
 */
package com.selbero.azimov.ui;

import android.view.View;

import app.strings.AppConfig2;

class TagClickListener3 implements View.OnClickListener {
    final CategoryListFragment f;

    TagClickListener3(CategoryListFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        if (this.f.categorySelectedListener != null) {
            // The tag must be a Long or null; a tag of any other type throws ClassCastException
            // here.
            Long categoryId = (Long) v.getTag();
            this.f.categorySelectedListener.onPositionChanged(categoryId, AppConfig2.indexCategoryShowAllInParent());
        }
    }
}
