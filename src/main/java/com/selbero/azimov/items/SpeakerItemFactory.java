/*
 * Keeps all of SessionItemFactory's rules, including empty NOTES rows and question rows, and
 * changes only the header section to ItemSection for both header action types.
 */
package com.selbero.azimov.items;

import app.detail.DetailFeatureSpec;
import com.selbero.azimov.detail.header.DetailHeaderSection;
import com.selbero.azimov.detail.header.ItemSection;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;

public class SpeakerItemFactory extends SessionItemFactory {

    public SpeakerItemFactory(
        DataObject model,
        BottomBarHolder listener, DetailFeatureSpec config) {
        super(model, listener, config);
    }

    @Override
    protected DetailHeaderSection createHeaderItem() {
        return new ItemSection(cursor, listener, model);
    }
}
