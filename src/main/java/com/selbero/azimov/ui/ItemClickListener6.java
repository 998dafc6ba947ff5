/*
 * Marks the clicked list item as selected and passes it to the add-tags fragment's loader.
 */
package com.selbero.azimov.ui;

import android.view.View;
import android.widget.AdapterView;

import com.selbero.azimov.interfaces.SelectableItem;

class ItemClickListener6 implements AdapterView.OnItemClickListener {

    ItemClickListener6(AddTagsFragment zb) {
        fragment = zb;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at this position must be a SelectableItem, or the cast throws
        // ClassCastException.
        SelectableItem item = (SelectableItem) parent.getItemAtPosition(position);
        item.setSelected(true);
        fragment.tagLoader.select(item);
    }

    final AddTagsFragment fragment;
}
