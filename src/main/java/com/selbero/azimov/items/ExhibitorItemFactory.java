/*
 * Specializes CursorItemFactory by overriding only the ActionType mapping. HEADER,
 * DESCRIPTION_SHOW_MORE and SCHEDULE get their own sections, and every other type falls through to
 * the base mapping.
 */
package com.selbero.azimov.items;

import app.detail.DetailFeatureSpec;
import com.selbero.azimov.detail.header.AttendeesSection;
import com.selbero.azimov.detail.header.ScheduleSection;
import com.selbero.azimov.detail.header.TitledSection;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.ActionTypes.ActionType;
import com.selbero.azimov.model.DataObject;

public class ExhibitorItemFactory extends CursorItemFactory {

    public ExhibitorItemFactory(
        DataObject model,
        BottomBarHolder listener, DetailFeatureSpec config) {
        super(model, listener, config);

    }

    @Override
    protected SectionItem createItemForType(ActionType type) {
        // Because HEADER is caught here, createHeaderItem is not used for it;
        // HEADER_CENTERED_TITLE still reaches the base class and its createHeaderItem.
        switch (type) {
            case HEADER:
                return new TitledSection(cursor, listener, model);
            case DESCRIPTION_SHOW_MORE:
                return new AttendeesSection(cursor, listener, model);
            case SCHEDULE:
                return new ScheduleSection(cursor, listener, model);
            default:
                return super.createItemForType(type);
        }
    }
}
