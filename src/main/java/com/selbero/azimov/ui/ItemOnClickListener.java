/*
 * When the bound view is clicked, removes one fixed tag item from the add-tags fragment's
 * selection through its loader.
 */
package com.selbero.azimov.ui;

import android.view.View;

import com.selbero.azimov.interfaces.SelectableItem;

class ItemOnClickListener implements View.OnClickListener {
    ItemOnClickListener(AddTagsFragment zb, SelectableItem selectableItem) {
        fragment = zb;
        item = selectableItem;
    }

    @Override
    public void onClick(View v) {
        // The item is fixed when the listener is built, so each view needs its own listener
        // instance.
        fragment.tagLoader.deselect(item);
    }

    final AddTagsFragment fragment;

    final SelectableItem item;
}
