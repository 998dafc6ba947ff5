/*
 * Adjusts CursorItemFactory in three places. NOTES rows become empty sections, and typed rows
 * whose column 7 is nonzero become QuestionSections. Headers use AttendeeNameSection.
 */
package com.selbero.azimov.items;

import app.detail.DetailFeatureSpec;
import com.selbero.azimov.detail.header.DetailHeaderSection;
import com.selbero.azimov.detail.header.EmptySection;
import com.selbero.azimov.detail.header.AttendeeNameSection;
import com.selbero.azimov.detail.header.QuestionSection;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.ActionTypes.ActionType;
import com.selbero.azimov.model.DataObject;

public class SessionItemFactory extends CursorItemFactory {

    public SessionItemFactory(
        DataObject model,
        BottomBarHolder listener,
        DetailFeatureSpec config) {
        super(model, listener, config);
    }

    @Override
    protected SectionItem createItemForType(ActionType type) {
        // Returning EmptySection rather than null keeps build's result non-null for a visible
        // NOTES row.
        if (ActionType.NOTES.equals(type)) {
            return new EmptySection();
        } else {
            return super.createItemForType(type);
        }
    }

    @Override
    protected SectionItem createTypedItem() {
        // Column 7 is read only for rows that have a link or feedback extras, since only that path
        // reaches here; a nonzero value wins even over registered providers.
        return cursor.getInt(7) != 0 ? new QuestionSection(
            cursor,
            listener,
            model) : super.createTypedItem();
    }

    @Override
    protected DetailHeaderSection createHeaderItem() {
        return new AttendeeNameSection(cursor, listener, model);
    }
}
