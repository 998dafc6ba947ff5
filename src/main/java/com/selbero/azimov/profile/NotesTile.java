/*
 * Profile tile for the tabbed notes screen. It is always available, is labelled with the note
 * count, and uses circle and background drawables named for notes.
 */
package com.selbero.azimov.profile;

import android.content.Context;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.model.userdata.NoteDatabase;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.ui.TabbedNotesFragment;

public class NotesTile extends BaseTile
{
    public NotesTile(String title)
    {
        super(title);
    }

    @Override
    protected String getCircleName()
    {
        return "my_profile_notes_circle";
    }

    @Override
    public String getLabel(Context context)
    {
        // The count becomes text, so 12 notes gives "12".
        return ""+ NoteDatabase.countNotes();
    }

    @Override
    public Nav getRoute()
    {
        return Nav.forClass(TabbedNotesFragment.class);
    }


    @Override
    public boolean isAvailable(Context context)
    {
        // No condition applies, so the tile shows in every configuration.
        return true;
    }

    @Override
    public int getPadding()
    {
        return DrawableIds.ic_my_profile_notes;
    }

    @Override
    protected String getBackgroundName()
    {
        return "my_profile_notes_bg";
    }

}
