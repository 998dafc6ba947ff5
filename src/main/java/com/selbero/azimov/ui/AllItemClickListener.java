/*
 * Click handler for the "all" row of a category list; it reports position -1 with allLeaves false
 * to the owner's category listener when one is set.
 */
package com.selbero.azimov.ui;

import android.view.View;

class AllItemClickListener implements View.OnClickListener {
    final CategoryListFragment owner;

    AllItemClickListener(CategoryListFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (owner.categorySelectedListener != null) {
            owner.categorySelectedListener.onPositionChanged(-1, false);
        }
    }
}
