/*
 * Shows attendee social messages in a staggered grid once the attendee is logged in, opted in and
 * isRestricted returns true for attendee_stream; otherwise the empty view shows a login, opt-in or
 * no-permission state. refreshState makes that choice. It is called from onActivityCreated and
 * from the login and database-ready bus events, and it attaches the buttons, refresh listener and
 * adapter only once the attendee database is ready. The feed loader is made in onCreate and nulled
 * in onDestroy. It is driven through startLoader (refreshIfChanged) and stopLoader (loadBanners).
 */
package com.selbero.azimov.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.strings.AppConfig2;

import com.squareup.otto.Subscribe;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.adapters.SocialMessageAdapter;
import com.selbero.azimov.analytics.AdListManager;
import com.selbero.azimov.sync.SyncStateEvent;
import com.selbero.azimov.favorite.VoidCallback;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.services.SocialMessageManager;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.emptyview.EmptyView;

/**
 * A fragment that represents the social network communication for attendees
 * can be used to communicate to other participating attendees on the main PSN
 */
public class SocialNetworkFragment extends BaseNavFragment {

    /**
     * Kept across refreshState calls; bindAdapter builds a new one only while this is null.
     */
    SocialMessageAdapter adapter;
    /**
     * Exists from onCreate until onDestroy and also serves as the adapter's listener.
     */
    AdListManager feedLoader;
    /**
     * Handed to each feed loader created in onCreate, so reloads come back to this fragment.
     */
    private VoidCallback loadListener = new ReloadCallback(this);
    /**
     * Lets refreshState skip showLoading; in this class only showLoginState writes it, setting it
     * to false.
     */
    boolean loading;

    private RecyclerView messageList;
    private SwipeRefreshLayout refreshLayout;
    private FloatingActionButton createFab;
    EmptyView emptyView;
    View emptyMessages;
    private Button createPostButton;

    final void openPostScreen() {
        // Navigation goes through ReplaceInfoUtil with the /psn_post route rather than being
        // opened by this fragment.
        ReplaceInfoUtil.post(new Nav("/psn_post"));
    }

    final void refreshState() {
        if (!isPsnReady()) {
            showLoginState();
        } else {
            if(!loading) {
                showLoading();
            }

            // Even when the attendee is ready, listeners and adapter wait for the attendee
            // database; onOnAttendeeDbReady calls refreshState again when it becomes ready.
            if (canShowMessages()) {
                attachListeners();
            }
        }
    }

    private boolean canShowMessages() {
        return AttendeeSync.getInstance().isDbReady();
    }

    final void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void bindAdapter() {
        // The adapter is reused across calls; it is rebuilt only after showLoginState or onDestroy set it
        // to null.
        if (adapter == null) {
            adapter = new SocialMessageAdapter();
            // Gets the same navigation filters that onCreate gives the feed loader as its page.
            adapter.setEventId(getNavigation().getSomeFilters());
            adapter.setListener(feedLoader);
        }
        messageList.setAdapter(adapter);
    }

    private void showLoginState() {
        loading = false;
        // Dropping the adapter makes bindAdapter build a fresh one, with the filters read at that
        // time, the next time the attendee is ready.
        adapter = null;
        createFab.setVisibility(View.GONE);

        int title, subtitle, state;

        EmptyView.EmptyViewBuilder emptyViewBuilder = EmptyView.EmptyViewBuilder.from(emptyView);
        // Checked in order: a logged-out attendee always gets the login message, before opt-in or
        // permission are considered.
        if (!AttendeeSync.getInstance().isLoggedIn()) {
            title = StringRes.psn_login_title;
            subtitle = StringRes.psn_login_subtitle;
            emptyViewBuilder.setContext(getActivity());
            state = 2;
        } else if (AttendeeSync.getInstance().needsOptIn()) {
            title = StringRes.psn_title_opt_in;
            subtitle = StringRes.psn_subtitle_opt_in;
            // Only the opt-in state gets a button, handled by ServiceClickListener.
            emptyViewBuilder.setButton(new ServiceClickListener(this),
                    StringRes.psn_button_opt_in);
            state = 0;
        } else {
            // Logged in with no opt-in needed. Opted in with the attendee_stream check true gives
            // the unknown-error title with -1 as subtitle; anything else gives the no-permission
            // texts.
            if(AttendeeSync.getInstance().isOptedIn()
                    && RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_stream)) {
                title = StringRes.psn_error_unknown;
                subtitle = -1;
            } else {
                title = StringRes.psn_title_no_permission;
                subtitle = StringRes.psn_subtitle_no_permission;
            }
            state = 0;
        }

        emptyViewBuilder.setTitle(title);
        emptyViewBuilder.setSubtitle(subtitle);
        emptyViewBuilder.build();
        emptyView.setState(state);
        emptyView.setVisibility(View.VISIBLE);
    }

    void showLoading() {
        emptyView.setState(EmptyView.STATE_LOADING);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void attachListeners() {
        // Runs on every ready refreshState, so the click and refresh listeners are replaced each
        // time and the existing adapter is set again.
        createFab.setVisibility(View.VISIBLE);
        createPostButton.setOnClickListener(new ClearClickListener(this));
        bindAdapter();
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        createFab.setOnClickListener(new RetryClickListener(this));
    }

    private boolean isPsnReady() {
        // All three must hold; attendee_stream counts only when isRestricted returns true.
        return AttendeeSync.getInstance().isLoggedIn() && AttendeeSync.getInstance().isOptedIn()
                && RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.attendee_stream);
    }

    @Override
    public SyncRole getAction() {
        return SyncRole.MASTER;
    }

    @Override
    public void onDestroy() {
        // Later startLoader and stopLoader calls, for example from bus events, then do nothing.
        feedLoader = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same readiness as refreshState plus the database check; refreshIfChanged runs before
        // loadBanners.
        if(isPsnReady() && canShowMessages()) {
            startLoader();
            stopLoader();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public int getColumnCount() {
        // The host activity must be a DualPanelActivity, or this cast throws ClassCastException.
        DualPanelActivity activity = (DualPanelActivity) getActivity();
        int portraitCCount = AppConfig2.psnMessageCollectionColumnsCount();
        int landscapeCCount = AppConfig2.psnMessageCollectionColumnsCountLandscape();
        // if the detail panel is showing, use the portrait column count
        if (activity.isDetailPanelShowing()) {
            return portraitCCount;
        }
        // With portrait 2 and landscape 3, this returns 3 only when isMasterOnlyLandscape is true
        // for the MASTER role, and 2 otherwise.
        return AppUtil.isMasterOnlyLandscape(activity, getAction()) ? landscapeCCount : portraitCCount;
    }

    public void stopLoader() {
        // feedLoader is null before onCreate runs and after onDestroy, so calls then do nothing.
        if (feedLoader != null) {
            feedLoader.loadBanners();
        }
    }

    public void startLoader() {
        if (feedLoader != null) {
            feedLoader.refreshIfChanged();
        }
    }

    public void setRefreshing(boolean show) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(show);
        }
    }

    @Subscribe
    public void onLogin(AttendeeSync.ResetEvent login) {
        // A login reset re-runs the full readiness check, which can switch between the login state
        // and the message list.
        refreshState();
    }

    @Subscribe
    public void onMessageUpdate(SyncStateEvent msgUpdate) {
        // A sync update only refreshes the feed; readiness is not checked here.
        startLoader();
    }

    @Subscribe
    public void onOnAttendeeDbReady(AttendeeSync.DbAttachedEvent finished) {
        // The database is what canShowMessages waits for, so refreshState can now attach the list;
        // then the feed is refreshed and banners loaded.
        refreshState();
        startLoader();
        stopLoader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set the number of layout columns
        int columns = getColumnCount();
        // The column count is read only here, so a later change in panel state does not change the
        // grid.
        StaggeredGridLayoutManager staggeredManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        messageList.setLayoutManager(staggeredManager);

        // Runs after onViewCreated has found emptyView, createFab and the list, which refreshState
        // uses without null checks.
        refreshState();
    }

    /**
     * Creates the feed loader.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadListener is passed in here, so this loader's reloads report back to this fragment.
        feedLoader = new AdListManager(loadListener);
        feedLoader.setPage(getNavigation().getSomeFilters());

        this.setHasOptionsMenu(true);
        this.markSlave();
        SocialMessageManager.getInstance().refreshAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_private_social_network, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        messageList = (RecyclerView) view.findViewById(IdResources.rv_social_messages);
        createFab = view.findViewById(IdResources.fab_create);
        refreshLayout = view.findViewById(IdResources.srl_refresh);
        emptyMessages = view.findViewById(IdResources.ll_no_messages);
        createPostButton = view.findViewById(IdResources.create_post_btn);
        emptyView = view.findViewById(IdResources.ev_empty);

        ResourceUtils2.ThemeColorBuilder themeColorBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        themeColorBuilder.setColorRes( ColorRes.psn_fab_create);
        Integer fabColor = themeColorBuilder.build();

        themeColorBuilder = ResourceUtils2.ThemeColorBuilder.from(getContext());
        themeColorBuilder.setColorRes(ColorRes.psn_fab_create_pressed);
        Integer fabPressed = themeColorBuilder.build();

        // Tinting is applied only when both colors resolve; if either build returns null, the FAB
        // keeps its layout colors.
        if(fabColor != null && fabPressed != null) {
            createFab.setBackgroundTintList(ColorStateList.valueOf(fabColor));
            createFab.setRippleColor(fabPressed);
        }
    }
}
