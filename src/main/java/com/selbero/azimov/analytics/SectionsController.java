package com.selbero.azimov.analytics;

import android.content.Context;
import android.database.Cursor;
import android.view.Menu;

import app.detail.DetailFeatureSpec;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.LifecycleAware;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.interfaces.SectionedScreen;
import com.selbero.azimov.items.CursorItemFactory;
import com.selbero.azimov.model.ActionTypes;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.header.DetailHeaderSection;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.TagPermissions;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Manages the sections within a screen
 */
public class SectionsController implements SectionedScreen {

    // App context
    protected final Context appContext;

    // Factory used to create the sections
    protected final DetailFeatureSpec sectionFactory;

    // Model and associated query
    protected final DataObject event;

    // Holding screen
    protected final BottomBarHolder host;

    // Header
    protected DetailHeaderSection header;

    // other sections
    protected List<SectionItem> sections = new Vector<SectionItem>();

    /**
     * Create the content using the parent that holds the
     * sections and the factory used to gel them together
     *
     * @param host
     * @param factory
     */
    public SectionsController(BottomBarHolder host, DetailFeatureSpec factory) {
        this.host = host;
        this.sectionFactory = factory;

        // The host must already have an activity when this is constructed. Only its application
        // context is kept.
        appContext = this.host.getActivity().getApplicationContext();

        // load
        event = loadEvent();

        // sync
        if (null != event) {
            // The sync runs only when navigation resolved a model, because syncAttendee reads
            // event without a null check.
            syncAttendee();
        }
    }

    /**
     * Sync the attendee data if needed
     */
    private void syncAttendee() {
        // Only attendee models are synced, and only when AttendeeSync reports it is available. The
        // identifier is passed as a string.
        if (event.isOfType("attendee") && AttendeeSync.isAvailable()) {
            // sync the attendee
            AttendeeSync sync = new AttendeeSync("" + event.getIdentifier());
            sync.sync();
        }
    }

    /**
     * Load the event model
     */
    private DataObject loadEvent() {
        Nav nav = host.getNavigation();
        // This returns null when the host has no navigation. In that case getModel returns null
        // and nothing is synced.
        return null == nav ? null : nav.resolveModel();
    }

    /**
     * Gets the query for the events
     */
    private Cursor queryEvents() {
        return ActionTypes.query(event, null);
    }

    /**
     * Gets the model
     */
    @Override
    public DataObject getModel() {
        return event;
    }

    /**
     * Gets the header section
     */
    @Override
    public DetailHeaderSection getAdapterHost() {
        return header;
    }

    /**
     * Notify the sections and the header that they are attached
     */
    @Override
    public void refreshSections() {
        // This locks the list instance held right now. loadSections publishes a new list instead
        // of changing this one.
        synchronized (sections) {
            for (int i = 0; i < sections.size(); i++) {
                sections.get(i).onAttach();
            }
        }

        // A local copy keeps the null check and the call on the same header even if loadSections
        // replaces the field.
        DetailHeaderSection header = this.header;
        if (null != header) {
            header.onAttach();
        }
    }

    /**
     * Load the sections
     */
    @Override
    public void loadSections() {
        Cursor cursor = null;

        try {
            // Sections are collected in a local list and published only at the end, so getSections
            // never sees a half-filled list. If an exception is thrown, the previous list is kept,
            // but header may already have been replaced.
            List<SectionItem> sections = new Vector<SectionItem>();
            cursor = queryEvents();
            CursorItemFactory factory = getSectionFactory();
            while (cursor.moveToNext()) {
                SectionItem section = factory.build(cursor);
                if (null != section) {
                    // if there is a header, save it
                    if (section instanceof DetailHeaderSection) {
                        // Header rows skip the permission check and are not added to sections.
                        // When several header rows are present, the last one wins.
                        header = (DetailHeaderSection) section;
                    } else {
                        // verify permission
                        if (TagPermissions.isAllowed(section)) {
                            // Registration is posted to the main thread, so it may run after
                            // loadSections returns. The section is added to the list right away on
                            // the calling thread.
                            if (section instanceof LifecycleAware) {
                                // add on the main thread
                                AppUtil.runOnMainThread(() -> addSection((LifecycleAware) section));
                            }
                            sections.add(section);
                        }
                    }
                }
            }

            // save the sections
            this.sections = sections;
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException is only logged. The sections published before stay in
            // place.
            Logger.log(this, "createSections " + ex.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            CursorUtils2.closeQuietly(cursor);
        }
    }

    /**
     * Return the title
     */
    @Override
    public String getTitle() {
        // This requires a non-null model.
        return event.getDetailsDisplayType();
    }

    /**
     * Return the host activity
     */
    public FragmentActivity getFragmentManager() {
        // The host activity itself is returned as the fragment manager.
        return (FragmentActivity) host.getActivity();
    }

    /**
     * Gets the event section factory
     */
    protected CursorItemFactory getSectionFactory() {
        // The factory is requested on each call, built from the current model and host.
        return sectionFactory.createDetailsSectionFactory(event, host);
    }

    /**
     * Gets the sections that were loaded
     */
    @Override
    public List<SectionItem> getSections() {
        // This is a read-only view over the list current at call time. A later loadSections swaps
        // the list and the view does not follow it, but the clear in onDestroy does show through.
        return Collections.unmodifiableList(sections);
    }

    /**
     * Deregister all sections
     */
    @Override
    public void onDestroy() {
        synchronized (sections) {

            // Every section gets onDetach before the list is emptied. The list instance itself is
            // kept.
            for (int i = 0; i < sections.size(); i++) {
                sections.get(i).onDetach();
            }

            sections.clear();
        }
    }


    /**
     * Will add the section to receive any lifecycle events and other app changes
     *
     * @param section
     */
    protected void addSection(LifecycleAware section) {
        host.registerLifecycle(section);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }
}
