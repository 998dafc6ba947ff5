/*
 * Default row click handler that posts the holder's current item through ReplaceInfoUtil.
 */
package com.selbero.azimov.viewholders;

import android.view.View;

import com.selbero.azimov.util.ReplaceInfoUtil;

class ItemClickListener implements View.OnClickListener {

    final BaseViewHolder holder;

    ItemClickListener(BaseViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row that has not been bound yet has no item, so a click on it does nothing.
        if (holder.item != null) {
            ReplaceInfoUtil.post(holder.item);
        }
    }
}
