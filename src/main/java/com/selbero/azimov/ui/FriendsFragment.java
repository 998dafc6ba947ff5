/*
 * Shows the user's friends, or the friends for one event, in a list below an optional
 * share-my-schedule toggle header. setupContent chooses between an activation fragment, used when
 * the social helper is disabled, and the list. showContent builds the composite adapter, shows a
 * progress view and restarts loader 0. onLoadFinished then swaps in the cursor, shows or hides the
 * empty-state row and reveals the list. A bus event for share-status changes runs setupContent
 * again, so the screen can switch between the two views at runtime.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

import app.strings.AppConfig2;
import app.db.query.StringLookup;
import app.appinfo.Product;
import app.core.components.ShareScheduleContract;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.FriendsAdapter;
import com.selbero.azimov.adapters.ShareStatusController;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.loaders.EventLoaders;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.util.BottomBarUtil;
import com.selbero.azimov.util.ImageUtils;
import com.selbero.azimov.view.BottomBarView;

/**
 * Friends List
 */
public class FriendsFragment extends BaseContentFragment {
    protected FriendsAdapter friendsAdapter;

    private long eventId;
    private View listView;
    private View emptyProgressView;
    private Object bottomBarTag;

    private ShareStatusController shareStatusController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Nav nav = getNavigation();
        // -1 means no event. onCreateLoader treats any value of 0 or less the same way and loads
        // all friends.
        eventId = -1;
        if (nav != null) {
            String forEventAsString = nav.getSerial();
            if (!TextUtils.isEmpty(forEventAsString)) {
                // The serial must be a decimal integer; any other non-empty text throws
                // NumberFormatException here.
                eventId = Integer.parseInt(forEventAsString);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh tag for each view lets addBottomInviteBar remove exactly the items it added
        // earlier for this view before adding the invite item again.
        bottomBarTag = new Object();
        return inflater.inflate(LayoutIds.fragment_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = view.findViewById(android.R.id.list);
        emptyProgressView = view.findViewById(IdResources.empty_progress);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops share-status events from reaching
        // onShareMyScheduleStatusChanged after the view is gone.
        EventBus.unregister(this);

        super.onDestroyView();
    }

    protected boolean isRefreshable() {
        return true;
    }

    @Override
    protected void setupContent() {
        final Product product = Product.getInstance();
        if (!product.createSocialHelper().isEnabled()) {
            showActivateView();
        } else {
            showContent();
        }
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Example: serial "42" gives eventId 42 and the per-event loader, while no serial keeps -1
        // and uses the general friends loader.
        if (eventId > 0) {
            return EventLoaders.getInstance()
                    .createFriendsForEventLoader(getActivity(), eventId);
        } else {
            return EventLoaders.getInstance()
                    .createFriendsLoader(getActivity());
        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        // Precondition: showContent has already created friendsAdapter.
        friendsAdapter.swapCursor(data);

        updateEmptyState(data);

        // toggle views
        hideLoading();
    }

    private void updateEmptyState(Cursor data) {
        // A null cursor and an empty one both count as no friends and show the status message row.
        // The controller is null until showContent first runs, hence the checks.
        if (data == null || data.getCount() <= 0) {
            if (shareStatusController != null) {
                shareStatusController.show();
            }
        } else {
            if (shareStatusController != null) {
                shareStatusController.hide();
            }
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {
        if (friendsAdapter != null) {
            friendsAdapter.swapCursor(null);
        }
    }

    protected void createAdapter() {
        friendsAdapter = new FriendsAdapter(getActivity(),
                new FriendClickListener(this));
    }

    protected String getScheduleStatus() {
        final Product product = Product.getInstance();
        return product.createSocialHelper().getNoFriendMessage();
    }

    protected void addBottomInviteBar() {
        // find the bottom bar, if it exists
        BottomBarView bottomBar = BottomBarUtil.findBottomBar(getView(),
                IdResources.bbv_bottom_bar);
        if (bottomBar == null) {
            return;
        }
        bottomBar.reset();
        // Items from an earlier call carry the same tag, so repeated setupContent calls leave one
        // invite item instead of stacking them.
        bottomBar.removeByTag(bottomBarTag);
        String inviteFriends = getString(StringRes.bottom_invite_friends);
        ActionItem.ActionItemBuilder builder = new ActionItem.ActionItemBuilder(inviteFriends, null);
        builder.setAction(new ShowFragmentTask(this));
        builder.setTag(bottomBarTag);
        builder.setBottomBar(bottomBar);
        builder.add();
    }

    protected void addShareToggle(c.c.a.a.b_2 adapter) {
        Activity activity = getActivity();
        Product product = Product.getInstance();
        // Nothing is added when sharing is unavailable or the fragment has no activity.
        final boolean showButton = product.createSocialHelper().isAvailable();
        if (!showButton) {
            return;
        }
        if (activity != null) {
            // The layout id is resolved by name at runtime.
            View shareHeader = activity.getLayoutInflater().inflate(StringLookup.getResourceId("layout", "share_my_sched_toggle"), null);
            Button shareButton = (Button) shareHeader.findViewById(IdResources.share_my_sched_toggle_btn);
            shareButton.setOnClickListener(new ProgressOnClickListener(this, activity));
            adapter.a(shareHeader);
            adapter.a(ImageUtils.createDivider((Context) activity));
        }
    }

    @Subscribe
    public void onShareMyScheduleStatusChanged(ShareScheduleContract.Result event) {
        setupContent();
    }

    private void showContent() {
        View parent = getView();
        if (parent == null) {
            return;
        }

        ViewGroup activate = (ViewGroup) parent.findViewById(IdResources.activate);
        activate.setVisibility(View.GONE);
        // Clears any views left in the activate container by an earlier showActivateView.
        activate.removeAllViews();
        parent.findViewById(IdResources.content_layout).setVisibility(View.VISIBLE);

        c.c.a.a.b_2 adapter = new c.c.a.a.b_2();

        if (AppConfig2.shareMyScheduleEnableInvite()) {
            addBottomInviteBar();
        }

        // Must run before friendsAdapter is passed on below, because it replaces the field with a
        // new instance.
        createAdapter();

        addShareToggle(adapter);

        // add friends
        adapter.a(friendsAdapter);

        // share controller adapter (empty state)
        shareStatusController = new ShareStatusController(getScheduleStatus());
        // Kept hidden until a load reports zero rows in updateEmptyState.
        shareStatusController.hide();
        adapter.a(shareStatusController);

        // assign and add loader
        setListAdapter((ListAdapter) adapter);
        // The progress view stays visible until onLoadFinished calls hideLoading.
        showLoading();
        restartLoader();

        Product.getInstance().createSocialHelper().sync(
                new RefreshOnSuccessCallback(this));
    }

    private void showActivateView() {
        // hide content, show activate view
        View parent = getView();
        if (parent == null) {
            return;
        }

        parent.findViewById(IdResources.content_layout).setVisibility(View.GONE);
        parent.findViewById(IdResources.activate).setVisibility(View.VISIBLE);

        androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Each call puts a new ShareMyScheduleFragment into the activate container, replacing any
        // earlier one.
        transaction.replace(IdResources.activate, new ShareMyScheduleFragment());
        transaction.commit();
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        emptyProgressView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        listView.setVisibility(View.VISIBLE);
        emptyProgressView.setVisibility(View.GONE);
    }

    final void restartLoader() {
        // Uses id 0 with no arguments; onCreateLoader ignores both and picks the loader from
        // eventId.
        getLoaderManager().restartLoader(0, null, this);
    }
}
