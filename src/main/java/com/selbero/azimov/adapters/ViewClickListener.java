/*
 * Click listener tied to one RowViewHolder. Each click arrives through BaseClickListener's
 * onViewClick and goes to the holder's onItemClick with the clicked view's id and the view itself.
 */
package com.selbero.azimov.adapters;

import android.view.View;

import com.selbero.azimov.util.ClickListeners;
import com.selbero.azimov.view.RowViewHolder;

class ViewClickListener extends ClickListeners.BaseClickListener {
    final BaseCursorAdapter outer;
    final RowViewHolder holder;

    ViewClickListener(BaseCursorAdapter baseCursorAdapter, RowViewHolder rowViewHolder) {
        this.outer = baseCursorAdapter;
        this.holder = rowViewHolder;
    }

    @Override
    public void onViewClick(View view) {
        this.holder.onItemClick(view.getId(), view);
    }
}
