/*
 * Base for the header sections of a details screen, each built from one row of a section cursor
 * plus the item being shown. The constructor reads the title, display style, style options and row
 * id from that row by column position, then classifies the item into a ResultType. createView
 * delegates to the subclass's createView2, applies visibility from getState and optionally
 * decorates title views. Loading runs through the support LoaderManager: reload restarts this
 * section's loader with the section itself as callbacks, and onDetach destroys it, so subclasses
 * only override onCreateLoader and onLoadFinished.
 */
package com.selbero.azimov.detail.header;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.analytics.events.AnalyticsEvent;
import app.appinfo.Product;
import app.db.query.AppLog;
import app.detail.DetailFeatureSpec;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.selbero.azimov.favorite.ItemCallback;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.BottomBarHolder;
import com.selbero.azimov.interfaces.SectionItem;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.types.ResultType;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.ItemLookup;
import com.selbero.azimov.util.ViewDecorator;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base header section implementation
 */
public abstract class DetailsSection implements SectionItem {

    // this is a list of all the titles
    private List<TextView> titleViews = new ArrayList<TextView>();
    private List<TextView> subtitleViews = new ArrayList<TextView>();

    protected final com.selbero.azimov.model.ActionTypes.ActionType styleParams;
    protected final DataObject item;
    protected final Nav navigationItem;
    protected View view;
    protected final Cursor cursor;
    protected final String title;
    protected long rowId;
    protected ResultType sectionType;

    /**
     * Shared by every section instance, so each section takes a distinct loader id: the first gets
     * 999, the next 1000, and so on. Distinct ids keep sections on one activity from restarting
     * each other's loaders.
     */
    private static AtomicInteger nextId = new AtomicInteger(999);
    private int loaderId = nextId.getAndIncrement();
    protected Context context;
    /**
     * Held weakly so a section that outlives its screen does not keep the activity alive.
     * getActivity returns null once the activity is collected, and callers check for that.
     */
    protected final WeakReference<FragmentActivity> activityRef;
    /**
     * Starts as an empty object so toJson and has() checks work when the row has no options or
     * they fail to parse.
     */
    protected JSONObject styleOptions = new JSONObject();
    /**
     * Replaced by bindTo; until then notifyListener reaches a listener that ignores the call.
     */
    protected ItemCallback listener = new NoOpSectionListener(this);

    /**
     * Create a details section
     */
    public DetailsSection(Cursor cursor, BottomBarHolder holder, DataObject item) {
        // set the cursor up
        this.cursor = cursor;

        // set the activity
        Activity activity = holder.getActivity();
        // The holder's activity is cast to FragmentActivity, so the holder must host a
        // FragmentActivity or have no activity at all.
        this.activityRef = new WeakReference<FragmentActivity>((FragmentActivity) holder.getActivity());

        if (activity != null) {
            // The application context is kept rather than the activity so it can be held strongly.
            // It stays null when the holder has no activity.
            this.context = activity.getApplicationContext();
        }

        // store the item
        this.item = item;

        // keep a reference to the navigation
        this.navigationItem = holder.getNavigation();
        // parse the cursor
        String title = cursor.getString(1);

        // A null or empty column 1 both become an empty label for getLabel.
        this.title = TextUtils.isEmpty(title) ? "" : title;
        // store the style
        String style = cursor.getString(2);

        // parse the style as an section type
        this.styleParams = Product.getInstance().getLazyComponent(DetailFeatureSpec.class)
                .getDisplayStyle(style)
                .build();
        // parse the style hints
        parseStyleOptions(cursor.getString(4));
        // Column 6 becomes the id returned by getId.
        rowId = cursor.getLong(6);
        // Runs last because it reads item, which is set above.
        resolveSectionType();
    }

    /**
     * Create the style options
     */
    private void parseStyleOptions(String optionString) {
        // Null or empty option text leaves the empty default. Malformed JSON is logged and also
        // leaves the default.
        if (!TextUtils.isEmpty(optionString)) {
            try {
                styleOptions = new JSONObject(optionString);
            } catch (JSONException e) {
                AppLog.logError(
                        "DetailsSectionImpl",
                        "createStyleOptions",
                        e
                );
            }
        }

    }

    /**
     * Get the activity
     */
    protected FragmentActivity getActivity() {
        return activityRef.get();
    }

    /**
     * Get the context
     */
    public Context getContext() {
        return context;
    }

    public DataObject getItem2() {
        return item;
    }

    /**
     * Notify any listeners
     */
    protected void notifyListener() {
        listener.onSelected(
                this
        );
    }

    /**
     * Should be fired when an interface refresh is required
     */
    protected void reload() {
        // get an activity and some data then populate the view
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                // restartLoader drops any earlier loader under this id and calls onCreateLoader
                // again, so a second reload fetches fresh data instead of reusing the old result.
                // Exceptions are only logged, so a failed reload leaves the view as it was.
                activity.getSupportLoaderManager().restartLoader(
                        loaderId,
                        null,
                        this
                );
            } catch (Exception e) {
                AppLog.log(
                        "DetailsSectionImpl",
                        "Error: " + e.getMessage()
                );
            }
        }
    }

    /**
     * Parse the data type
     */
    protected void resolveSectionType() {
        // Checks run in this order and the first match wins, so an item that passes several checks
        // gets the earliest type. Secondary leads share LEAD. If none match, sectionType keeps its
        // previous value, which is null on the first call.
        if (ItemLookup.isEvent(item)) {
            sectionType = ResultType.EVENT;
        } else if (ItemLookup.isIndex(item)) {
            sectionType = ResultType.INDEX;
        } else if (ItemLookup.isVenue(item)) {
            sectionType = ResultType.VENUE;
        } else if (ItemLookup.isAttendee(item)) {
            sectionType = ResultType.ATTENDEE;
        } else if (ItemLookup.isLead(item)) {
            sectionType = ResultType.LEAD;
        } else if (ItemLookup.isSecondaryLead(item)) {
            sectionType = ResultType.LEAD;
        }

    }

    /**
     * Update the visibility of the view
     */
    protected void updateVisibility() {
        int visibility = ImageUtils.toVisibility(getState() == SectionState.VISIBLE);

        // Needs view to be set, so it can only run after createView; onAttach guards for that.
        view.setVisibility(visibility);
    }

    /**
     * Attach listeners
     */
    @Override
    public void onAttach() {
        if (view == null) {
            return;
        }

        // update
        updateVisibility();
    }

    @Override
    public final long getId() {
        // Final so every section is identified by the row id read from its cursor row.
        return rowId;
    }

    @Override
    public SectionState getState() {
        return SectionState.VISIBLE;
    }

    @Override
    public boolean isExpanded() {
        return true;
    }

    @Override
    public void collapse() {
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    /**
     * Detach Listeners
     */
    @Override
    public void onDetach() {
        // clear any used loaders
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Destroying by the same id that reload used stops further callbacks to a detached
            // section.
            activity.getSupportLoaderManager().destroyLoader(
                    loaderId
            );
        }
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // nothing to release here; sections that hold a cursor override this
    }

    /**
     * Create the view
     */
    @Override
    public View createView(ViewGroup parent) {

        // Assigned before updateVisibility, which reads the view field.
        view = createView2(parent);

        updateVisibility();

        // Only titleViews gains entries, through addTitleView; the subtitle list is passed as it
        // stands.
        if (shouldDecorate()) {
            ViewDecorator.decorate(
                    view,
                    titleViews,
                    subtitleViews
            );
        }

        return view;
    }

    protected abstract View createView2(ViewGroup parent);

    /**
     * Check if this section is a particular type
     */
    protected final boolean isSectionType(ResultType type) {
        return sectionType.equals(type);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // does nothing
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // nothing to show here; sections that show the rows override this
    }

    /**
     * Add a title view
     */
    protected final void addTitleView(TextView view) {
        this.titleViews.add(view);
    }


    /**
     * Bind a click listener
     */
    @Override
    public void bindTo(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public JSONObject toJson() {
        return styleOptions;
    }

    protected void registerAnalytics(AnalyticsEvent event) {
        // Sends the event to the Product-wide analytics tracker.
        Product.getInstance().getAnalytics().track(
                event
        );
    }


    protected final String getDefaultText() {
        return "";
    }

    /**
     * Whether the title and subtitle views get decorated
     */
    protected boolean shouldDecorate() {
        return true;
    }

}
