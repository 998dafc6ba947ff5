/*
 * Fills the header layout bound by DetailHeaderSection with the item's name and subtitle.
 * bindHeaderView lets the superclass prepare the view first and then writes both text fields, so
 * they end up holding the ItemTable values.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ItemTable;
import com.selbero.azimov.types.LayoutStyle;

public class TitledSection extends DetailHeaderSection {

    public TitledSection(Cursor cursor, BottomBarHolder bottombar, DataObject item) {
        super(cursor, bottombar, item);
    }

    /**
     * Get item as a detail
     *
     * @return
     */
    public ItemTable getDetailItem() {
        return (ItemTable) this.item;
    }

    @Override
    protected View bindHeaderView(LayoutStyle layout, View v, int position) {
        // The view the superclass returns is the one filled and returned, and it may differ from
        // the v passed in.
        v = super.bindHeaderView(layout, v, position);
        TextView title = (TextView) v.findViewById(IdResources.header_name);
        TextView subtitle = (TextView) v.findViewById(IdResources.subtitle);

        title.setText(getDetailItem().name());

        subtitle.setText(getDetailItem().getSubtitle());
        return v;
    }
}
