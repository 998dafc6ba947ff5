/*
 * Builds a list screen of action links split into sections. setupContent reads the navigation
 * arguments and queries the sections for the parent and page. For each section it adds an optional
 * header and one cursor adapter, and each adapter is filled by its own loader. The loader id
 * equals the adapter's index in sectionAdapters, and onCreateLoader and onLoadFinished use that id
 * to pair a loader with its adapter. The screen also uses a page-specific background drawable when
 * one exists, and while resumed it can force portrait orientation when the app config asks for it.
 */
package com.selbero.azimov.ui;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.strings.AppConfig2;

import com.selbero.azimov.adapters.ActionLinksAdapter;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.SectionQueries;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.util.NavigationBundles;

import java.util.ArrayList;

public class ActionLinksFragment extends ListWithAdFragment {
    public interface ViewClickCallback {
        /**
         * Fires when an action link item has been clicked
         *
         * @param view the view that was clicked
         */
        void onViewClicked(View view);

    }

    /**
     * Indexed by loader id, so the adapter at position n receives the cursor from loader n.
     * Entries are only appended, and the list is cleared just before a new round of loaders starts
     * in setupContent.
     */
    protected ArrayList<ActionLinksAdapter> sectionAdapters = new ArrayList<>();

    private boolean showImages;
    private boolean showDetails;
    /**
     * Set when onResume forced portrait, so onPause only releases a lock this fragment applied and
     * not one the activity already had.
     */
    private boolean orientationLocked;
    private boolean reloadRequested;

    protected int displayMode;

    private Boolean isOrientationLocked() {
        return AppConfig2.lockActionLinkPortrait();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An activity that already requests portrait is left alone, and orientationLocked keeps
        // its value.
        if (isOrientationLocked() && getActivity().getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientationLocked = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isOrientationLocked() && getActivity().getRequestedOrientation() ==
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && orientationLocked) {
            // SENSOR hands orientation back to the device sensor; any earlier requested value is
            // not restored.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Adds an ActionLinksAdapter for the given section
     *
     * @param mainAdapter       adapter the section adapter is added to
     * @param parentRef         reference for parent section
     * @param navigationPageRef navigation page ref
     * @param hideCellImage     hide cell image or not
     * @param sectionRef        the section reference to load adapter for
     */
    protected void addSectionAdapter(c.c.a.a.b_2 mainAdapter,
                                     String parentRef,
                                     String navigationPageRef,
                                     boolean hideCellImage,
                                     String sectionRef) {
        final ActionLinksAdapter sectionAdapter =
                ActionLinksAdapter.createAdapter(ActionLinksFragment.this, null, null,
                        displayMode, hideCellImage, new ChoiceModeCallback(this));
        mainAdapter.a(sectionAdapter);

        // The new adapter's index doubles as its loader id. For example, with two sections already
        // added, this adapter goes to index 2 and loader 2 feeds it.
        final int sectionPosition = sectionAdapters.size();
        sectionAdapters.add(sectionPosition, sectionAdapter);

        final Bundle arguments = new Bundle();
        arguments.putString("sectionRef", sectionRef);
        arguments.putString("parentRef", parentRef);
        arguments.putString("navigationPageRef", navigationPageRef);
        // restartLoader is used so that an id reused from an earlier setupContent drops the old
        // loader and queries again with these arguments.
        getLoaderManager().restartLoader(sectionPosition, arguments, this);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // Clearing first keeps list indexes aligned with the loader ids restarted below, which
        // start again at 0.
        resetSections();

        final Nav navigationBundle = NavigationBundles.readNavigation(getArguments());
        if (navigationBundle == null) {
            return;
        }

        final String parentRef = navigationBundle.getParentRef();
        // Concatenation turns the page ref into a String, so it can be compared with "0" and
        // stored in the loader arguments.
        final String navigationPageRef = "" + navigationBundle.getNavigationPageRef();
        final boolean hideCellImage = navigationBundle.isHideCellImage();
        boolean hasPageData = false;

        final Cursor sectionCursor = SectionQueries.querySections(getContext(),
                parentRef, navigationPageRef, showImages, showDetails);
        // Column 0 holds the section's action ref and column 1 holds its name.
        if (sectionCursor.getCount() > 0) {
            while (sectionCursor.moveToNext()) {
                final String action = sectionCursor.getString(0);
                final String sectionName = sectionCursor.getString(1);
                // A header goes in only for an action other than "0" that has a non-empty name.
                // The section's adapter is added either way.
                if (!action.equals("0") &&
                        !TextUtils.isEmpty(sectionName)) {
                    // add header before list adapter
                    ImageUtils.ActionLinkBuilder headerBuilder =
                            ImageUtils.ActionLinkBuilder.create(getContext(), sectionName);
                    headerBuilder.prefix("action_links_");
                    // Example: page ref "3" gives the suffix "_3", while page "0" adds no suffix.
                    headerBuilder.suffix(navigationPageRef.equals("0") ? "" : "_" + navigationPageRef);
                    adapter.a(headerBuilder.build());
                }
                addSectionAdapter(adapter, parentRef, navigationPageRef, hideCellImage, action);
            }
        } else {
            // When no sections are found, a single adapter for section "0" still loads the page's
            // links.
            addSectionAdapter(adapter, parentRef, navigationPageRef, hideCellImage, "0");
        }
        sectionCursor.close();

        getListView().setAdapter(adapter);
        getListView().setDivider(null);

        // Example: page ref "3" looks up "action_links_background_3", and page "0" looks up plain
        // "action_links_background".
        String backgroundNameToFind = navigationPageRef.equals("0") ?
                "action_links_background" :
                "action_links_background_" + navigationPageRef;
        ResourceUtils2.DrawableBuilder drawableBuilder = ResourceUtils2.DrawableBuilder.with(getContext());
        drawableBuilder.name(backgroundNameToFind);
        Drawable backgroundDrawable = drawableBuilder.build();
        if (backgroundDrawable != null) {
            hasPageData = true;
        }
        if (hasPageData) {
            ResourceUtils.setBackgroundDrawable(getListView(), backgroundDrawable);
        }
        // The last argument is true only when no page drawable was found.
        ImageUtils.applyListBackground(
                getActivity(), getListView(),
                !hasPageData);
        setListShown(true);
    }

    protected void onNoDataLoaded() {
    }

    @Override
    protected void setEmptyVisible(boolean visible) {
        // Sticky: once any caller asks for the empty view, later false calls no longer hide it.
        reloadRequested |= visible;

        super.setEmptyVisible(reloadRequested);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // These keys match the Bundle built in addSectionAdapter; the loader id is not read here.
        final String sectionRef = bundle.getString("sectionRef");
        final String parentRef = bundle.getString("parentRef");
        final String navigationPageRef = bundle.getString("navigationPageRef");
        return SectionQueries.createSectionLoader(getContext(), sectionRef, parentRef, navigationPageRef,
                showImages, showDetails);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both flags are passed to SectionQueries in setupContent and onCreateLoader, so the
        // values computed here apply to queries made after this point.
        showImages = AppUtil.isTabletMasterOnly(getActivity(), getAction());
        showDetails = AppUtil.isMasterOnlyLandscape(getActivity(), getAction());
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // The loader id is the index into sectionAdapters assigned by addSectionAdapter.
        sectionAdapters.get(loader.getId()).swapCursor(data);
        super.onLoadFinished(loader, data);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        androidx.cursoradapter.widget.CursorAdapter sectionAdapter = (ActionLinksAdapter) sectionAdapters.get(loader.getId());
        if (sectionAdapter != null) {
            sectionAdapter.swapCursor(null);
        }
    }

    @Override
    public void setAction(SyncRole itemAction) {
        showImages = AppUtil.isTabletMasterOnly(getActivity(), getAction());
        showDetails = AppUtil.isMasterOnlyLandscape(getActivity(), getAction());

        // Flags are refreshed first; the list reloads only when getView() is non-null.
        if (getView() != null) {
            setupContent();
        }
    }

    private void resetSections() {
        sectionAdapters.clear();
    }

}
