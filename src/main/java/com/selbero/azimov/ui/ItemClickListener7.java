/*
 * Click handler for one category row. It passes the row's Record id, together with true, to the
 * owner's categorySelectedListener. The listener is read at click time, and a null listener makes
 * the click a no-op.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.interfaces.PositionListener;
import com.selbero.azimov.model.Record;

class ItemClickListener7 implements View.OnClickListener {

    final CategoryListFragment owner;
    final Record item;

    ItemClickListener7(CategoryListFragment owner, Record record) {

        this.owner = owner;
        this.item = record;
    }

    @Override
    public void onClick(View view) {
        PositionListener listener = owner.categorySelectedListener;
        if (null != listener) {
            listener.onPositionChanged(item.getId(), true);
        }
    }
}
