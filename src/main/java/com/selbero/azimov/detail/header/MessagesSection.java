/*
 * Configures AbstractFragmentSection to host a SessionLiveStreamFragment in the live stream
 * container. It uses the live stream login title, a messages placeholder image and
 * SectionType.messages as the attendance source. The two event handlers only call the superclass;
 * they are redeclared here with @Subscribe so the Otto bus registers them on this class.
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
import com.selbero.azimov.ui.SessionLiveStreamFragment;

public class MessagesSection extends AbstractFragmentSection {
    public MessagesSection(Cursor cursor, BottomBarHolder bottomBarHolder, DataObject dataObject) {
        super(cursor, bottomBarHolder, dataObject);
    }

    @Override
    protected int getContainerId() {
        return IdResources.fragment_live_stream_section;
    }

    @Override
    protected String getTitle() {
        return SemanticStrings.sessionLiveStreamLoginTitle();
    }

    @Override
    protected int getPictureResId() {
        return DrawableIds.placeholder_messages;
    }

    @Override
    protected Fragment createFragment() {
        return new SessionLiveStreamFragment();
    }

    @Override
    protected SectionType getAttendanceSource() {
        return SectionType.messages;
    }

    /**
     * Receives AttendeeSync.DbAttachedEvent from the bus, and onAttendeeLogin below is subscribed
     * to AttendeeSync.ResetEvent.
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
