/*
 * Turns one row of a detail-configuration cursor into a SectionItem for a DataObject's detail
 * screen. build stores the cursor in a field and runs isVisible first. isVisible applies the
 * restriction check on column 5 and allows reminder rows only for EventItem2 models. Visible rows
 * with a link in column 3, or a "url" or "feedback_set" key in the JSON extras of column 4, go to
 * createTypedItem; all other rows go to createItemFromCursor. Both paths first try a provider
 * registered for the spec in column 2, then fall back to the ActionType from the registry's
 * display style. Subclasses override createItemForType, createTypedItem and createHeaderItem to
 * swap in other sections.
 */
package com.selbero.azimov.items;

import android.database.Cursor;
import android.text.TextUtils;

import app.appinfo.Product;
import app.detail.DetailFeatureSpec;
import app.search.SearchApi;
import app.search.results.SearchPageProvider;
import com.selbero.azimov.Controller;
import com.selbero.azimov.analytics.AnswerCollector;
import com.selbero.azimov.detail.header.FavoriteSection2;
import com.selbero.azimov.detail.header.ReminderSection;
import com.selbero.azimov.detail.header.EventOrIndexSection;
import com.selbero.azimov.detail.header.FriendsSection;
import com.selbero.azimov.detail.header.DeepMapSection2;
import com.selbero.azimov.detail.header.DetailHeaderSection;
import com.selbero.azimov.detail.header.EmptySection;
import com.selbero.azimov.detail.header.EventListSection;
import com.selbero.azimov.detail.header.AvailableEventSection;
import com.selbero.azimov.detail.header.FeedbackSection;
import com.selbero.azimov.detail.header.TextSection;
import com.selbero.azimov.detail.header.GroupedSubindexSection;
import com.selbero.azimov.detail.header.ImageSection;
import com.selbero.azimov.detail.header.DeepMapSection;
import com.selbero.azimov.detail.header.PollsSection;
import com.selbero.azimov.detail.header.PeopleSection;
import com.selbero.azimov.detail.header.MessagesSection;
import com.selbero.azimov.detail.header.SessionDetailSection;
import com.selbero.azimov.detail.header.CategoryHeaderSection;
import com.selbero.azimov.detail.header.NotesSection;
import com.selbero.azimov.detail.header.ParentObjectsSection;
import com.selbero.azimov.detail.header.AttendeesSection;
import com.selbero.azimov.detail.header.ActionSection;
import com.selbero.azimov.detail.header.ShareScheduleSection;
import com.selbero.azimov.detail.header.ShareSection;
import com.selbero.azimov.detail.header.SponsorsSection;
import com.selbero.azimov.detail.header.EventVenueSection;
import com.selbero.azimov.detail.header.SubvenueMapSection;
import com.selbero.azimov.detail.header.AttendeeTagsSection;
import com.selbero.azimov.detail.header.EventLoaderSection;
import com.selbero.azimov.detail.header.VenueMapSection;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.ActionTypes.ActionType;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Entity;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.util.EventStorage;
import com.selbero.azimov.util.ItemLookup;
import com.selbero.azimov.util.FeatureFlags;

import kotlin.jvm.functions.Function3;

import org.json.JSONException;
import org.json.JSONObject;

public class CursorItemFactory {

    protected final DataObject model;
    protected final BottomBarHolder listener;
    protected final DetailFeatureSpec registry;
    /**
     * Replaced on every build call and read by every creation helper, so those helpers work on
     * whichever row was passed to build last.
     */
    protected Cursor cursor;
    /**
     * Created on the first FEEDBACK row and then shared by every AvailableEventSection this
     * factory builds.
     */
    protected AnswerCollector feedbackHelper;

    @Deprecated
    public CursorItemFactory(DataObject model, BottomBarHolder listener) {
        // Gets the spec from the Product's lazy component lookup instead of taking it as an
        // argument.
        this(model, listener,
             Product.getInstance().getLazyComponent(DetailFeatureSpec.class));
    }

    public CursorItemFactory(DataObject model,
                             BottomBarHolder listener,
                             DetailFeatureSpec registry) {
        this.model = model;
        this.listener = listener;
        this.registry = registry;
    }

    private SectionItem createItem() {
        // Link or feedback rows take the typed path; all other rows are resolved from their spec
        // alone.
        return hasLinkOrFeedback() ? createTypedItem() : createItemFromCursor();
    }

    private JSONObject readExtrasJson() {
        // Column 4 holds optional JSON extras; through parseJson a missing or malformed value
        // becomes an empty object, so has() can be called without a null check.
        return parseJson(cursor.getString(4));
    }

    private SectionItem createItemFromCursor() {
        String spec = cursor.getString(2);
        // A provider registered for the spec wins; only when none exists is the display style's
        // ActionType passed to createItemForType.
        SectionItem item = findRegisteredItem(spec);
        return item == null ? createItemForType(registry.getDisplayStyle
                (spec).getActionType()) : item;
    }

    private boolean hasLinkOrFeedback() {

        // Action is either link, feedback or link to set of questions.
        String link = cursor.getString(3);
        JSONObject jObj = readExtrasJson();
        // Example: an empty link with extras {"feedback_set": ...} still returns true, while an
        // empty link with empty extras returns false.
        return !TextUtils.isEmpty(link)
               || jObj.has("url")
               || jObj.has("feedback_set");
    }

    /**
     * Never throws: null, empty or unparseable text all yield a new empty JSONObject, because the
     * JSONException is caught and the empty object is kept.
     */
    private static JSONObject parseJson(String extras) {
        JSONObject jObj = new JSONObject();

        if (!TextUtils.isEmpty(extras)) {
            try {
                jObj = new JSONObject(extras);
            } catch (JSONException ignored) {
            }
        }
        return jObj;
    }

    public SectionItem build(Cursor cursor) {
        // Must be assigned before isVisible, which reads columns 2 and 5 of this same cursor.
        this.cursor = cursor;
        // Returns null instead of an item whenever isVisible rejects the row.
        return isVisible() ? createItem() : null;
    }

    /**
     * Registered sections still win here; otherwise a FEEDBACK action type becomes an
     * AvailableEventSection and any other type a FeedbackSection (its link or url row).
     */
    protected SectionItem createTypedItem() {
        // Spec lookup repeats createItemFromCursor's, so registered providers also override the
        // link and feedback handling.
        String spec = cursor.getString(2);
        SectionItem item = findRegisteredItem(spec);
        if (item == null) {
            if (registry.getDisplayStyle(spec).getActionType() ==
                ActionType.FEEDBACK) {
                // Lazily created once and reused, so all feedback rows of one factory share a
                // single collector.
                if (feedbackHelper == null) {
                    feedbackHelper = new AnswerCollector();
                }
                item = new AvailableEventSection(cursor, listener, model, feedbackHelper);
            } else {
                item = new FeedbackSection(cursor, listener, model);
            }
        }
        return item;
    }

    protected DetailHeaderSection createHeaderItem() {
        return new DetailHeaderSection(cursor, listener, model);
    }

    protected SectionItem createVenueMapItem() {
        for (SearchPageProvider source : Product.getInstance()
                                          .getLazyComponent(SearchApi.class)
                                          .getRegistry().getSources()) {
        }
        // Checked in order: configurable venue map, legacy map flag, then an image file at the
        // venue's map path. DeepMapSection2 is returned when none of them apply.
        if (FeatureFlags.getInstance().isMapEnabled() && isVenueMapVisible()) {
            return new VenueMapSection(cursor, listener, model);
        } else if (FeatureFlags.getInstance().isLegacyMapEnabled() && hasVenueFlag()) {
            return new DeepMapSection(cursor, listener, model);
        } else {
            // Last check: an image file at the map path derived from the venue's identifier; a
            // missing venue skips it.
            DataObject obj = ItemLookup.findVenue(this.model);
            if (obj != null &&
                EventStorage
                    .isImageFile(MapRegions.getMapPath
                        (obj.getIdentifier()))) {
                return new ImageSection(cursor, listener, model);
            }
        }

        return new DeepMapSection2(cursor, listener, model);
    }

    protected SectionItem createSubvenueMapItem() {
        // Needs both the global map flag and the venue's subvenue-map setting; otherwise it
        // returns an EmptySection rather than null.
        if (FeatureFlags.getInstance().isMapEnabled() && isSubvenueMapVisible()) {
            return new SubvenueMapSection(cursor, listener, model);
        }
        return new EmptySection();
    }

    @Deprecated
    protected boolean hasVenueFlag() {

        if (model.isType("venue")) {
            return ((Venue) model).showsVenueMap();
        } else if (model.isType("event")) {
            long venueId = ((EventItem2) model).getVenueId();
            return new Venue(venueId).showsVenueMap();
        } else if (model.isType("event_type")) {
            long venueId = ((Entity) model).getDefaultVenueId();
            return new Venue(venueId).showsVenueMap();
        }
        return false;
    }

    @Deprecated
    protected boolean isVenueMapVisible() {
        // Uses ItemLookup to find the model's venue; no venue means the map is not visible.
        Venue venue = ItemLookup.findVenue(model);
        return venue != null && venue.showsVenueMap();
    }

    protected boolean isSubvenueMapVisible() {
        Venue venue = ItemLookup.findVenue(model);
        return venue != null && venue.showsSubvenueMap();
    }

    /**
     * SCHEDULE, SUBVENUES and SUBINDEX_COMBINED all map to EventListSection. VENUE_MAP and
     * SUBVENUES_MAP go through helpers that check feature flags. Both header types go through
     * createHeaderItem so subclasses can replace it. Any type not listed yields an EmptySection,
     * never null.
     */
    protected SectionItem createItemForType(ActionType type) {

        switch (type) {
            case HEADER_LONGBREATHED_TITLE_AND_CATEGORY:
                return new CategoryHeaderSection(cursor, listener, model);
            case ADD_FAVORITE:
                return new FavoriteSection2(cursor, listener, model);
            case SCHEDULE:
                return new EventListSection(cursor, listener, model);
            case NOTES:
                return new NotesSection(cursor, listener, model);
            case PARENT_OBJS:
                return new ParentObjectsSection(cursor, listener, model);
            case VENUE_MAP:
                return createVenueMapItem();
            case PARTICIPANTS:
                return new AttendeesSection(cursor, listener, model);
            case SESSION_LIVE_STREAM:
                return new MessagesSection(cursor, listener, model);
            case SESSION_LIVE_RADAR:
                return new PeopleSection(cursor, listener, model);
            case SESSION_LIVE_POLLS:
                return new PollsSection(cursor, listener, model);
            case SESSION_LIVE_TWITTER:
                return new SessionDetailSection(cursor, listener, model);
            case ACTION_ADDRESS:
                return new
                    com.selbero.azimov.detail.header.DirectionsSection(
                    cursor,
                    listener,
                    model);
            case ACTION_TICKETS:
                return new EventLoaderSection(cursor, listener, model);
            case SHARE:
                return new ShareSection(cursor, listener, model);
            case CATEGORIES:
                return new EventOrIndexSection(cursor, listener, model);
            case SUBEVENTS:
                return new EventVenueSection(cursor, listener, model);
            case SUBVENUES:
                return new EventListSection(cursor, listener, model);
            case SHARE_MY_SCHEDULE:
                return new ShareScheduleSection(cursor, listener, model);
            case ADD_REMINDER:
                return new ReminderSection(cursor, listener, model);
            case SUBINDEX_COMBINED:
                return new EventListSection(cursor, listener, model);
            case SUBINDEX_BY_GROUP:
                return new GroupedSubindexSection(cursor, listener, model);
            case TAGS:
                return new AttendeeTagsSection(cursor, listener, model);
            case SPONSORS:
                return new SponsorsSection(cursor, listener, model);
            case ACTION_LAUNCH_EXTERNAL:
                return new com.selbero.azimov.detail.header
                    .AppLaunchSection(cursor,
                                      listener, model);
            case FRIEND_COMMON_FAVORITES:
                return new FriendsSection(cursor, listener, model);

            case FRIEND_SCHEDULE:
                return new TextSection(cursor, listener, model);
            case RELATED:
                return new ActionSection(cursor, listener, model);
            case SUBVENUES_MAP:
                return createSubvenueMapItem();
            case HEADER:
            case HEADER_CENTERED_TITLE:
                return createHeaderItem();
            default:
                return new EmptySection();
        }
    }

    private SectionItem findRegisteredItem(String spec) {
        // Creator functions are keyed by the spec string from column 2.
        Function3<Cursor, BottomBarHolder,
            DataObject, SectionItem> creator = registry.getDetailSections()
                                                       .getProvider(spec);
        // Null here means no provider is registered, which tells callers to use the built-in
        // ActionType mapping.
        return creator != null ? creator.invoke(cursor, listener, model) : null;
    }

    protected boolean isVisible() {
        // Column 5 names the feature that gates the row; a row the restriction checker disallows
        // is hidden before any other check.
        boolean visible = isFeatureEnabled(cursor.getString(5));

        // Example: a venue model with an ADD_REMINDER row passes the feature check but ends up
        // hidden, while an EventItem2 model keeps the row.
        if (visible && !(model instanceof EventItem2)) {
            String spec = cursor.getString(2);
            if (registry.getDisplayStyle(spec).getActionType() == ActionType.ADD_REMINDER) {
                // do not show reminder on objects not belonging to schedule
                visible = false;
            }
        }
        return visible;
    }

    protected boolean isFeatureEnabled(String fullName) {
        // Uses the RestrictionChecker singleton with the application context; subclasses can
        // override this to change the gating.
        return RestrictionChecker.getInstance()
                                 .isAllowed(Controller.getContext(), fullName);
    }
}
