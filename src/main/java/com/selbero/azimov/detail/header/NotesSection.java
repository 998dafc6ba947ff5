/*
 * A detail row showing the user's own note on the item. The constructor reads the note once from
 * NoteDatabase, by the item's type and identifier, so a note changed later appears only in a newly
 * built section. createView2 shows the note as the row's title in the details title colour.
 * getState hides the row when there is no note.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.userdata.NoteDatabase;
import com.selbero.azimov.util.ImageUtils;

/**
 * Shows the user's note on the item, read from the user-data NoteDatabase; hidden when there is
 * none.
 */
public class NotesSection extends DetailsSection {
    /** The note text, empty when the user wrote none */
    private String note = "";

    public NotesSection(Cursor cursor, BottomBarHolder bottomBar, DataObject item) {
        super(cursor, bottomBar, item);
        final String saved = NoteDatabase.getNote(item.getType(), item.getIdentifier());
        // A null result leaves the field as "", which getState treats as no note.
        if (saved != null) {
            note = saved;
        }
    }

    @Override
    protected View createView2(ViewGroup parent) {
        ImageUtils.Builder builder = ImageUtils.Builder.create(getContext(), note);
        builder.setTitleColor(ResourceUtils2.getColor(Controller.getContext(), ColorRes.details_row_title_textColor));
        return builder.build();
    }

    @Override
    public SectionItem.SectionState getState() {
        // TextUtils.isEmpty is true for "", so a note that is missing or saved empty hides the
        // section.
        if (TextUtils.isEmpty(note)) {
            return SectionItem.SectionState.HIDDEN;
        }
        return SectionItem.SectionState.VISIBLE;
    }
}
