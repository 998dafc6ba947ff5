/*
 * Shows the pending or the completed required-feedback items as a cursor-backed list. The tab type
 * comes from the fragment arguments, defaults to PENDING, and is cached on first use.
 * createCursorLoader turns it into the matching RequiredFeedback id list and builds an EventItem2
 * loader over those ids. Loader 0 is restarted on every resume and on each RequiredFeedback change
 * event, so the list is rebuilt from current data each time. Rows come from a ViewTags adapter
 * built with the shared id click listener and switched into feedback mode.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.ViewTags;
import com.selbero.azimov.model.EventItem2;
import com.selbero.azimov.model.userdata.RequiredFeedback;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * The Feedback adapter list
 */
public class FeedbackListFragment extends AbstractCursorFragment {
    // Feedback tab (pending/completed) type
    private FeedbackTabFragment.FeedbackTabType feedbackTab;

    // Listeners
    protected View.OnClickListener itemClickListener = new IdClickListener(this);

    /**
     * The feedback list is reloaded every time onResume() runs, as well as on each RequiredFeedback
     * change.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up feedback that changed while the fragment was not in
        // the foreground, because change events that arrived then are not replayed here.
        reloadFeedbacks();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // adapter2 is created and configured for the favorite icon, then handed to adapter;
        // feedback mode is switched on after that.
        adapter2 = loadAds();
        ((ViewTags) adapter2).setShowFavoriteIcon(AppConfig2.showPendingFeedbackFavoriteIcon());
        adapter.a(adapter2);

        ((ViewTags) adapter2).setFeedbackMode(true);
        setListShown(false);
    }

    @Override
    public CharSequence getTitle() {
        return SemanticStrings.titleListFeedback();
    }

    @Override
    public String getTbaTitle() {
        // Only COMPLETED gets the completed string; PENDING and any other tab value get the
        // pending string.
        return getTabType() == FeedbackTabFragment.FeedbackTabType.COMPLETED ? getString(StringRes.feedbacks_completed_empty) : getString(StringRes.feedbacks_pending_empty);
    }

    protected ViewTags loadAds() {
        return ViewTags.create(getActivity(), null, itemClickListener, null);
    }

    /**
     * Listener for EventBus required feedback changes
     */
    @Subscribe
    public void onRequiredFeedbackChanged(RequiredFeedback.ChangedEvent change) {
        // Recompute the pending/completed lists
        reloadFeedbacks();
    }

    /**
     * Create the cursor loader
     */
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is handled; any other id returns null.
        switch (id) {
            case 0:
                return createCursorLoader();
        }

        return null;
    }

    /**
     * getFeedbackIds receives true only for the COMPLETED tab, and the returned id list limits
     * which EventItem2 rows the loader returns.
     */
    protected androidx.loader.content.Loader<Cursor> createCursorLoader() {
        // Get the items
        List<Long> feedbacks = RequiredFeedback.getFeedbackIds(getTabType() == FeedbackTabFragment.FeedbackTabType.COMPLETED);

        // Get the feedback cursor
        return EventItem2.createLoader(getContext(), feedbacks);
    }
    
    @Override
    public Drawable getMegaphoneIcon() {
        return null;
    }

    @Override
    public String getTbaSubtitle() {
        return null;
    }

    protected FeedbackTabFragment.FeedbackTabType getTabType() {
        // Resolved lazily and cached: the first call reads the serializable tab type from the
        // arguments, and a missing bundle or key falls back to PENDING. Later calls ignore any
        // change to the arguments.
        if (feedbackTab == null) {
            if (getArguments() != null && getArguments().containsKey("FeedbackViewPager_Fragment.KEY_TAB_TYPE")) {
                feedbackTab = (FeedbackTabFragment.FeedbackTabType) getArguments().getSerializable("FeedbackViewPager_Fragment.KEY_TAB_TYPE");
            } else {
                feedbackTab = FeedbackTabFragment.FeedbackTabType.PENDING;
            }
        }

        return feedbackTab;
    }

    /**
     * Restarts the feedback loader
     */
    protected void reloadFeedbacks() {
        // restartLoader discards any existing loader 0, so onCreateLoader and createCursorLoader
        // run again and re-read the feedback ids for the current tab.
        getLoaderManager().restartLoader(0, null, this);
    }
}
