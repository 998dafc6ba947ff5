/*
 * Configures AbstractFragmentSection to host a PollsFragment in the live poll container. It uses
 * the polls login title, a polls placeholder image and SectionType.polls as the attendance source.
 * The two event handlers only call the superclass; they are redeclared here with @Subscribe so the
 * Otto bus registers them on this class.
 */
package com.selbero.azimov.detail.header;

import android.database.Cursor;

import androidx.fragment.app.Fragment;

import app.strings.SemanticStrings;
import com.squareup.otto.Subscribe;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.types.SectionType;
import com.selbero.azimov.ui.PollsFragment;

public class PollsSection extends AbstractFragmentSection {
    public PollsSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    protected int getContainerId() {
        return IdResources.fragment_live_poll_section;
    }

    @Override
    protected String getTitle() {
        return SemanticStrings.sessionLivePollsLoginTitle();
    }

    @Override
    protected int getPictureResId() {
        return DrawableIds.placeholder_polls;
    }

    @Override
    protected Fragment createFragment() {
        return new PollsFragment();
    }

    @Override
    protected SectionType getAttendanceSource() {
        return SectionType.polls;
    }

    /**
     * Receives AttendeeSync.DbAttachedEvent, and onAttendeeLogin below receives
     * AttendeeSync.ResetEvent.
     */
    @Override
    @Subscribe
    public void onAttendeeDbDownload(AttendeeSync.DbAttachedEvent dbAttachedEvent) {
        super.onAttendeeDbDownload(dbAttachedEvent);
    }

    @Override
    @Subscribe
    public void onAttendeeLogin(AttendeeSync.ResetEvent resetEvent) {
        super.onAttendeeLogin(resetEvent);
    }
}
