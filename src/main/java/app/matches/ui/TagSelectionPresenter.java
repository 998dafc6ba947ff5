/*
 * Drives a list screen of recommendations. The constructor builds the source list from navigation,
 * creates the mapper, section builder and adapters, and reloads whenever the controller reports a
 * change. reload() runs the recommendations use case on the io scheduler; loadTags then maps the
 * result to sections and either fills the adapter or shows an empty state. createEmptyView must
 * run before reload or showState, since both use the empty view and its children. All
 * subscriptions share one CompositeDisposable that is cleared in onDestroy, and EventBus
 * registration spans onStart to onStop.
 */
package app.matches.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.core.analytics.EventSink;
import app.core.analytics.events.SettingsEvent;

import app.core.feature.matches.recommendations.R;
import recommendation.usecase.Filter;
import recommendation.usecase.Recommendation;
import recommendation.usecase.RecommendationSource;
import recommendation.usecase.RecommendationsRequest;
import recommendation.usecase.RecommendationsResult;
import app.core.feature.matches.recommendations.presentation.AnswerSuccessFilter;
import app.core.feature.matches.recommendations.presentation.AnswerUseCaseMapper;
import ui.recommendation.viewmodel.RecommendationMapper;

import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.model.ActionItem;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.RestrictionChecker;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.view.BottomBarView;
import com.selbero.azimov.view.emptyview.EmptyView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents the match list together with its empty state and bottom bar
 */
public class TagSelectionPresenter
        implements
        TagSelectionView {
    private final ScreenHost2 host;
    private final EventSink analytics;
    private final AnswerSuccessFilter labels;
    private final MatchSectionBuilder tagFilter;
    private final RecommendationMapper tagLoader;
    protected final Nav eventInfo;
    /**
     * This is null rather than empty when the navigation has no source, so requests and adapters
     * receive null for a missing name.
     */
    protected final String eventName;
    private RowAdapter rowAdapter;
    private final TagListAdapter tagsAdapter;
    private final TagController controller;
    private final AnswerUseCaseMapper component;
    /**
     * Holds every Rx subscription made here, so that clearing it stops pending results from
     * reaching the views.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    protected List<String> tagNames;
    /**
     * initTags leaves at most one source here. The same list instance is passed to the mapper,
     * section builder, tag adapter and requests, so replacing the list would leave them holding
     * the old one.
     */
    protected List<RecommendationSource> tags = new ArrayList<>();
    protected EmptyView emptyView;
    /**
     * True when the host is in tablet master-only mode; it is rechecked before each request and
     * pushed to the row adapter and section builder when it changes.
     */
    private boolean canEdit;
    private Button emptyButton;

    private TextView emptyTitle, emptySubtitle;
    private ImageView emptyPicture;
    protected View contentView;
    private BottomBarView bottomBar;

    public TagSelectionPresenter(AnswerUseCaseMapper component, EventSink analytics, ScreenHost2 host) {
        this.component = component;
        this.analytics = analytics;
        this.labels = component.getLabels();
        this.host = host;
        this.eventInfo = host.getNavigation();
        String eventName = eventInfo.getSource();
        if (TextUtils.isEmpty(eventName)) {
            eventName = null;
        }
        this.eventName = eventName;

        initTags();
        tagNames = eventInfo.getDetailDisplayTypes();
        FragmentActivity activity = (FragmentActivity) host.getActivity();

        canEdit = AppUtil.isTabletMasterOnly(activity, host.getAction());
        tagLoader = new RecommendationMapper(component.getUseCases().getFormatter(), tags);
        tagFilter = createTagFilter(tagLoader, tags, tagNames, canEdit);
        TagAdapter tagAdapter = createTagAdapter(activity, eventInfo, eventName, tags);
        rowAdapter = createRowAdapter(tagAdapter, canEdit);
        controller = new TagController(component, tagLoader, analytics, eventName, eventInfo, activity);
        tagsAdapter = new TagListAdapter(controller.getSectionAdapter(), controller.getHeaderAdapter(),
                controller.getFooterAdapter(), rowAdapter);

        // Every change the controller reports triggers a full reload on the main thread; the
        // Boolean value itself is ignored.
        disposables.add(controller.observeChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) result -> {
                    reload();
                }));
    }

    /**
     * Mapping to view models and building sections run on the io scheduler, and the result is
     * handled on the main thread. An empty section list shows the empty state. On error, the empty
     * state is shown only when the adapter has no rows yet, so old content stays visible after a
     * failed refresh.
     */
    private void loadTags(List<Recommendation> matches) {
        disposables.add(
                io.reactivex.Observable.just((List) matches)
                        .map((io.reactivex.functions.Function<List, List>) tagLoader::toViewModels)
                        .map((io.reactivex.functions.Function<List, List>) tagFilter::buildSections)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<List>) result -> {
                            if (result.size() > 0) {
                                tagsAdapter.setItems(result);
                            } else {
                                MatchAction empty = createEmptyState();
                                showState(empty);
                            }
                            if (contentView != null) {
                                contentView.setVisibility(View.VISIBLE);
                            }
                        }, (Consumer<Throwable>) error -> {
                            if (tagsAdapter.getCount() < 1) {
                                NetworkUtils.isInternetConnectionRequired();
                                MatchAction empty = createEmptyState();
                                showState(empty);
                            }
                        }));
    }

    /**
     * Only the first object type from navigation is used, paired with the sub_type param (null
     * when empty). For example, types ["a","b"] with no sub_type give one source ("a", null); with
     * no types, the list stays empty.
     */
    private void initTags() {
        tags.clear();

        String[] ttable = eventInfo.getObjTypes();
        if (ttable == null || ttable.length == 0) {
            return;
        }

        String id = ttable[0];
        String ttype = eventInfo.getParam("sub_type");
        if (TextUtils.isEmpty(ttype)) {
            ttype = null;
        }

        tags.add(new RecommendationSource(id, ttype));
    }

    @Override
    public void onCreate(Bundle savedInstance) {

    }

    @Override
    public void onStart() {
        EventBus.register(this);
    }

    /**
     * The empty state is editable only if some source has object type "a". The click action is
     * picked in this order: with no database, load data while showing loading; with sync enabled,
     * sync and reload on success; otherwise, if editable and a database is present, open tag
     * selection. If none of these applies, there is no listener and showState hides the button.
     */
    protected MatchAction createEmptyState() {
        AttendeeSync api = AttendeeSync.getInstance();
        boolean isEditable = false;
        for (RecommendationSource tag : tags) {
            String id = tag.getObjType();
            if (id.equals("a")) {
                isEditable = true;
                break;
            }
        }

        MatchAction.ActionBuilder builder = new MatchAction.ActionBuilder(labels);
        builder.setAttendeeApi(api);
        builder.setEditable(isEditable);
        builder.setRestricted(RestrictionChecker.getInstance()
                .isRestricted(RestrictionChecker.Restriction.attendee_list));

        if (!api.hasDb()) {
            builder.setClickListener(view -> {
                FragmentActivity activity = (FragmentActivity) host.getActivity();
                if (activity != null) {
                    emptyView.setState(EmptyView.STATE_LOADING);
                    AttendeeSync.getInstance().loadData(activity, new LoadCallback(this));
                }
            });
        } else if (api.isSyncEnabled()) {
            builder.setClickListener(view -> {
                FragmentActivity activity = (FragmentActivity) host.getActivity();
                if (activity != null) {
                    // A null or false result leaves the list as it is.
                    AttendeeSync.getInstance().syncAttendees((Activity) activity, result -> {
                        if (result != null && result) {
                            reload();
                        }
                    });
                }
            });
        } else {
            if (isEditable && api.isDbPresent()) {
                builder.setClickListener(view -> {
                    // The edit action is tracked under the current navigation path before
                    // navigation to the tag selection screen is posted.
                    analytics.track(new SettingsEvent(eventInfo.getPath(), "Edit Tags Opened",
                            null));
                    Nav favoriteNav = new Nav("/tags_selection");
                    // The logged in user's id is passed as a string serial.
                    favoriteNav.setSerial("" + AttendeeSync.getInstance()
                            .getDbTimestamp());
                    ReplaceInfoUtil.post(favoriteNav);
                });
            }
        }

        return builder.build();
    }

    /**
     * Otto delivers this only while the presenter is registered, between onStart and onStop;
     * attaching a database reloads the list.
     */
    @com.squareup.otto.Subscribe
    public void onAttendeeLogin(AttendeeSync.DbAttachedEvent event) {
        reload();
    }

    @Override
    public void onRestoreState(Bundle savedInstance) {
        //do nothing
    }

    @Override
    public void onSaveState(Bundle savedInstance) {
        //do nothing
    }

    @Override
    public void onDestroy() {
        // clear disposes every pending subscription while leaving the container usable again.
        disposables.clear();
        controller.dispose();
        rowAdapter = null;
    }

    @Override
    public BaseAdapter getAdapter() {
        return tagsAdapter;
    }

    /**
     * Requests always use a Filter built with null, unlike the bottom bar, which passes an
     * explicit add-mode flag.
     */
    @Override
    public void reload() {
        RecommendationsRequest request =
                new RecommendationsRequest(eventName, tags, new Filter(null));
        loadTagRequest(request);
    }

    @Override
    public boolean isEmptyEnabled() {
        return false;
    }

    protected TagAdapter createTagAdapter(Activity activity,
                                          Nav eventInfo,
                                          String eventName,
                                          List<RecommendationSource> tags) {
        return new TagAdapter(activity, eventInfo, eventName, tags);
    }

    /**
     * Reloads the same way for a reset event; this handler shares its name with the
     * DbAttachedEvent handler, and Otto tells them apart by parameter type.
     */
    @com.squareup.otto.Subscribe
    public void onAttendeeLogin(AttendeeSync.ResetEvent event) {
        reload();
    }

    /**
     * Builds the empty view, keeps the title, subtitle, picture and button of its state view 0 for
     * showState to fill, and shows the initial empty state at once.
     */
    @Override
    public EmptyView createEmptyView() {
        emptyView = EmptyView.EmptyViewBuilder.from(new EmptyView(host.getActivity()))
                .build();

        View normal = emptyView.getStateView(0);
        emptyTitle = (TextView) normal.findViewById(R.id.empty_title);
        emptySubtitle = (TextView) normal.findViewById(R.id.empty_subtitle);
        emptyPicture = (ImageView) normal.findViewById(R.id.empty_picture);

        emptyButton = (Button) normal.findViewById(R.id.btn_utility);

        MatchAction emptyState = createEmptyState();
        showState(emptyState);

        return emptyView;
    }

    protected RowAdapter createRowAdapter(TagAdapter tagAdapter, boolean tabletMaster) {
        return new RowAdapter(tagAdapter, tabletMaster);
    }


    protected MatchSectionBuilder createTagFilter(RecommendationMapper tagLoader,
                                                  List<RecommendationSource> tags,
                                                  List<String> tagNames,
                                                  boolean isTabletMaster) {
        return new MatchSectionBuilder(tagLoader, tags, tagNames, isTabletMaster);
    }

    /**
     * Tablet master mode is re-read on every request, and if it changed, the row adapter and
     * section builder are switched before loading. The empty view goes to the loading state. The
     * use case runs on io with results on the main thread; observeOn with delayError true delivers
     * an error after the results already queued instead of cutting them off.
     */
    private void loadTagRequest(RecommendationsRequest request) {
        boolean isTabletMaster = AppUtil.isTabletMasterOnly(host.getActivity(), host.getAction());
        if (isTabletMaster != canEdit) {
            canEdit = isTabletMaster;
            rowAdapter.setTabletMaster(canEdit);
            tagFilter.setDetailMode(canEdit);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setState(EmptyView.STATE_LOADING);

        disposables.add(
                component.getUseCases().getRecommendationsUseCase()
                        .execute(request)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe((Consumer<RecommendationsResult>) result -> {
                            loadTags(result.getRecommendations());
                            updateBottomBar(result.isAddMode(), result.isBottomBarVisible());
                        }, (Consumer<Throwable>) error -> {
                            // As in loadTags, a failure replaces nothing while rows are already
                            // shown.
                            if (tagsAdapter.getCount() < 1) {
                                NetworkUtils.isInternetConnectionRequired();
                                MatchAction empty = createEmptyState();
                                showState(empty);
                            }
                        }));
    }

    @Override
    public void attachTo(ViewGroup itemViewContainer) {
        component.getViewAttacher().createView(eventName, tags, itemViewContainer);
    }

    @Override
    public void pause() {
        controller.pause();
    }


    /**
     * A null bar is ignored and any earlier bar is kept. Until the first result arrives, the bar
     * shows the edit label and is hidden.
     */
    @Override
    public void setBottomBar(BottomBarView bottomBar) {
        if (bottomBar == null) {
            return;
        }
        this.bottomBar = bottomBar;
        bottomBar.reset();
        updateBottomBar(false, false);
    }

    /**
     * Rebuilds the bar's single action each time, labeled with the done text in add mode and the
     * edit text otherwise. A click requests the opposite mode; for example, in add mode it loads
     * with Filter(false), and that result's flags rebuild the bar. The second flag only sets
     * visibility.
     */
    private void updateBottomBar(boolean addMode, boolean renderNetwork3) {
        BottomBarView bar = bottomBar;
        if (bar != null) {
            bar.clear();
            String title = addMode ? labels.getDoneText() : labels.getEditText();
            ActionItem.Builder bottomBarItem = new ActionItem.Builder(title, null);
            bottomBarItem.setParent(bottomBar);
            bottomBarItem.setOnClickListener(view -> {
                RecommendationsRequest request = new RecommendationsRequest(eventName, tags,
                        new Filter(!addMode));
                loadTagRequest(request);
            });
            bottomBarItem.attach();
            bottomBar.setVisibility(renderNetwork3 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sort order 0 is the normal empty state, whose texts, picture and button are filled here; any
     * other value only switches the empty view to that state. The button appears only with a click
     * listener, and the content is hidden in every case.
     */
    protected void showState(MatchAction emptyState) {
        if (emptyState.getSortOrder() == 0) {
            emptyTitle.setText(emptyState.getTitle());
            emptyTitle.setVisibility(View.VISIBLE);
            emptySubtitle.setText(emptyState.getSubtitle());
            emptySubtitle.setVisibility(View.VISIBLE);
            emptyPicture.setImageResource(emptyState.getTitleResId());
            emptyPicture.setVisibility(View.VISIBLE);

            View.OnClickListener extra = emptyState.getClickListener();
            if (extra != null) {
                emptyButton.setText(emptyState.getTextResId());
                emptyButton.setOnClickListener(extra);
                emptyButton.setVisibility(View.VISIBLE);
            } else {
                emptyButton.setVisibility(View.GONE);
            }
        }

        emptyView.setState(emptyState.getSortOrder());

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        EventBus.unregister(this);
    }
}
