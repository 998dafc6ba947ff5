/*
 * Abstract cursor fragment that can force a login empty state. When the arguments set
 * "force_login" and AttendeeSync has no database, it hides the content view, shows the EmptyView
 * in its login state, and blocks the base class's loading and empty toggles. Empty-view title and
 * subtitle come from the arguments, with SemanticStrings fallbacks read in onCreate. Subclasses
 * supply the data loader through loadAds, which startLoader restarts under an id derived from the
 * class.
 */
package com.selbero.azimov.ui;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import app.strings.SemanticStrings;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.view.emptyview.EmptyView;

public abstract class EmptyStateFragment extends AbstractCursorFragment {

    private String emptyTitle;

    private String emptySubtitle;

    /**
     * Comes from the runtime class, so each subclass keeps one fixed id, and onCreateLoader
     * answers null for any other id.
     */
    private int getLoaderId() {
        return getClass().hashCode();
    }

    /**
     * @return True if the login flow is forced for this fragment.
     */
    public boolean isForceLogin() {
        Bundle intent = getArguments();
        // Missing arguments or a missing key both count as false.
        return null != intent && intent.getBoolean("force_login");
    }

    public Drawable getEmptyIcon() {
        return getMegaphoneIcon();
    }

    @Override
    public Drawable getMegaphoneIcon() {
        // Shared default for the megaphone and empty icons; subclasses change the empty slot by
        // overriding getEmptyIcon.
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(getContext2());
        builder.setResource(DrawableIds.btn_favorite_0);
        return builder.build();
    }

    @Override
    public String getTbaSubtitle() {
        return emptySubtitle;
    }

    @Override
    public String getTbaTitle() {
        // Null until onCreate has run.
        return emptyTitle;
    }

    public String getEmptyActionText() {
        return SemanticStrings.favoritesLoginSubtitle();
    }

    public String getEmptyHeadline() {
        return SemanticStrings.favoritesLoginTitle();
    }

    public AttendeeSync.ResultCallback getLoginCallback() {
        return new ResultCallback2(this);
    }

    public String getLoginPrompt() {
        return getString(StringRes.login);
    }

    @Override
    public void setLoadingVisible(boolean isLoading) {
        // While the forced login state is shown, the base toggle is skipped so the views stay as
        // showForcedEmptyState left them.
        if (!showForcedEmptyState()) {
            super.setLoadingVisible(isLoading);
        }
    }

    @Override
    protected void setEmptyVisible(boolean isVisible) {
        if (!showForcedEmptyState()) {
            super.setEmptyVisible(isVisible);
        }
    }

    /**
     * Has a side effect as well as a result: it returns true only after actually hiding the
     * content and showing the login state, which needs no attendee database, forced login, and
     * both views present; otherwise callers fall through to the base behavior.
     */
    private boolean showForcedEmptyState() {
        AttendeeSync attendeeApi = AttendeeSync.getInstance();
        if (!attendeeApi.hasDb() && isForceLogin()) {
            EmptyView contentEmptyView = getEmptyView();
            View contentView = getContentView();
            if (null != contentEmptyView && null != contentView) {
                contentView.setVisibility(View.GONE);

                contentEmptyView.setState(EmptyView.STATE_LOGIN);
                contentEmptyView.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setupEmptyView(View contentEmptyView) {
        super.setupEmptyView(contentEmptyView);

        EmptyView emptyView = getEmptyView();
        // Only forced-login fragments get the login headline, action text, icon and prompt, set
        // through an EmptyViewBuilder on the existing EmptyView.
        if (null != emptyView && isForceLogin()) {
            EmptyView.EmptyViewBuilder builder = EmptyView.EmptyViewBuilder.from(emptyView);
            builder.setHeadline(getEmptyHeadline());
            builder.setActionText(getEmptyActionText());
            builder.setIcon(getEmptyIcon());
            builder.setLoginPrompt(getActivity(), getLoginPrompt(), getLoginCallback());
            builder.build();
        }
    }

    @Override
    public void onPause() {
        // Undoes the registration made in onResume each time the fragment pauses.
        EventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers and re-checks the forced empty state on every call; onPause unregisters before the
        // base class runs.
        EventBus.register(this);

        showForcedEmptyState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Each key falls back on its own when absent, so a bundle with only a title still gets the
        // default favorites subtitle.
        if (null != arguments) {
            emptyTitle = arguments.getString("empty_view_title", SemanticStrings.favoritesEmptyTitle());
            emptySubtitle = arguments.getString("empty_view_subtitle", SemanticStrings.favoritesEmptySubtitle());
        } else {
            emptyTitle = SemanticStrings.favoritesEmptyTitle();
            emptySubtitle = SemanticStrings.favoritesEmptySubtitle();
        }
    }

    protected void onDataLoaded() {
        // empty methods
    }
    protected abstract CategoryList loadAds();

    protected void reloadData() {
        startLoader();
    }

    protected void startLoader() {
        // restartLoader drops any loader already under this id and builds a new one through
        // onCreateLoader; forceLoad then starts loading at once.
        getLoaderManager().restartLoader(getLoaderId(), null, this).forceLoad();
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == getLoaderId()) {
            return loadAds();
        }

        return null;
    }
}
