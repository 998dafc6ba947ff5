/*
 * Configures AbstractFragmentSection to host a RadarLiveFragment in the live radar container. It
 * uses the radar login title, a people placeholder image and SectionType.users as the attendance
 * source. The two event handlers only call the superclass; they are redeclared here with
 * @Subscribe so the Otto bus registers them on this class.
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
import com.selbero.azimov.ui.RadarLiveFragment;

public class PeopleSection extends AbstractFragmentSection {
    public PeopleSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    /**
     * Returns an empty key instead of the inherited one.
     */
    @Override
    public String getKey() {
        return "";
    }

    @Override
    protected int getContainerId() {
        return IdResources.fragment_live_radar_section;
    }

    @Override
    protected String getTitle() {
        return SemanticStrings.sessionLiveRadarLoginTitle();
    }

    @Override
    protected int getPictureResId() {
        return DrawableIds.placeholder_people;
    }

    @Override
    protected Fragment createFragment() {
        return new RadarLiveFragment();
    }

    @Override
    protected SectionType getAttendanceSource() {
        return SectionType.users;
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
