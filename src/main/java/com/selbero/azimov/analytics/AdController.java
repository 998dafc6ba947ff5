/*
 * Loads the banner ads for a page from the local database, shows them in an ImageSwitcher and
 * rotates them on a timer, reporting each impression and click to two analytics channels. The
 * constructor starts an asynchronous query; its result replaces the banners list on the main
 * thread and installs the switcher's view factory. show() starts an Rx interval that, unless the
 * paused subject holds true, advances the index, fetches the banner's bitmap through the banner's
 * sync call and slides it in. hide() stops rotation and drops pending loads, while pause() and
 * resume() only toggle the paused flag, so the timer keeps its schedule.
 */
package com.selbero.azimov.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;
import android.widget.ViewSwitcher;

import app.analytics.AnalyticsComponent;
import app.analytics.usecase.Tracker;
import app.appinfo.Product;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;
import app.core.analytics.EventSink;
import app.core.analytics.events.SettingsEvent;

import androidx.core.util.Pair;

import com.selbero.azimov.AnimResources;
import com.selbero.azimov.BoolResources;
import com.selbero.azimov.Controller;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.model.BannerAd;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Syncable;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.CursorUtils;
import com.selbero.azimov.util.CursorUtils2;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.QueryBuilder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.SQLException;

/**
 * Responsible for controlling loading, displaying, rotating, and processing
 * clicks for banner ad images.
 * 
 */
public class AdController {

    protected final ImageSwitcher switcher;
    /**
     * Held weakly so this controller does not keep the screen host reachable.
     */
    protected WeakReference<ScreenHost2> viewRef = new WeakReference<ScreenHost2>(null);

    /**
     * Replaced as a whole by loadBanners and empty until a load finishes; the rotation skips ticks
     * while it is empty.
     */
    public ArrayList<Syncable> banners = new ArrayList<Syncable>();
    /**
     * Position of the banner shown last; nextBanner advances it before reading, so it stays within
     * the list once rotation runs.
     */
    private int index = 0;

    /**
     * Null until the first successful load; it also marks that the factory and the layout listener
     * are already installed.
     */
    private ViewSwitcher.ViewFactory viewFactory;

    /**
     * Subscription of the rotation interval; each scheduleRotation call disposes and replaces it,
     * and hide() disposes it.
     */
    private Disposable timer = null;

    /**
     * Holds the banner-query subscriptions so hide() can drop a load that has not finished.
     */
    private CompositeDisposable rx = new CompositeDisposable();

    /**
     * Starts at false so withLatestFrom in scheduleRotation has a value on the very first tick; a
     * BehaviorSubject replays its latest value to a new subscriber.
     */
    private io.reactivex.subjects.BehaviorSubject<Boolean> paused = io.reactivex.subjects.BehaviorSubject.createDefault(false);

    /**
     * True between show() and hide(); keeps show() from scheduling a second interval and gates
     * pause() and resume().
     */
    private boolean hasRun = false;
    protected final Context context = Controller.getContext();

    /**
     * Creates the controller and starts loading the banners of the page.
     * @param page
     * @param switcher
     * @param view
     */
    public AdController(String page, ImageSwitcher switcher, ScreenHost2 view) {
        this.switcher = switcher;
        this.viewRef = new WeakReference<ScreenHost2>(view);

        // Both tracking targets come from the Product singleton and fill the final fields declared
        // further down, so they must be set in the constructor.
        Product product = Product.getInstance();
        analytics = product.getAnalytics();
        runner = product.getComponent(AnalyticsComponent.class).getStore();

        // Returns at once: the query runs on an io thread and its result arrives later on the main
        // thread, so banners is still empty right after construction.
        loadBanners(page);
        setupAnimations();
    }

    /**
     * Returns the lower case text, or "empty" if the text is empty or null.
     * @param text
     * @return "empty" or lower case text
     */
    public static String normalizeOrEmpty(String text) {
        return pickLowercase(text, "empty");
    }

    /**
     * Falls back in order: lower-cased text, then the lower-cased fallback, then "". For example
     * ("Events", "x") gives "events", (null, "Empty") gives "empty" and (null, null) gives "".
     */
    public static String pickLowercase(String text, String or) {
        if (!TextUtils.isEmpty(text)) {
            return text.toLowerCase();
        } else if (!TextUtils.isEmpty(or)) {
            return or.toLowerCase();
        }

        return "";
    }

    //returns all the banners on the app,
    // sorted by sort_order if available, else by serial
    private ArrayList<Syncable> bannerList() {

        // no page, then show all
        QueryBuilder.SqlQueryBuilder queryBuilder = new QueryBuilder.SqlQueryBuilder();
        queryBuilder.from("advertising_banners");
        // LIKE without a wildcard matches "banner" exactly, ignoring ASCII case under SQLite's
        // default LIKE.
        queryBuilder.where("ad_type LIKE ?1", "banner");
        // The column check lets the same query run whether or not advertising_banners has a
        // sort_order column.
        if (CursorUtils.hasColumn(DatabaseManager.getDatabase(), "advertising_banners", "sort_order")) {
            queryBuilder.orderBy("sort_order");
        } else {
            queryBuilder.orderBy("serial");
        }
        QueryBuilder query = queryBuilder.build();
        return runQuery(query.getSql(), query.getArgs());
    }

    /**
     * Goes the the next banner in the list
     */
    private Syncable nextBanner() {
        // The caller must make sure banners is not empty, or get throws. With three banners and
        // index 2, next becomes 3, wraps to 0 and banners[0] is returned; with index 0 the first
        // tick shows banners[1].
        ArrayList<Syncable> list = banners;
        int next = index + 1;
        if (next >= list.size())
            next = 0;
        index = next;
        Syncable ad = list.get(next);

        return ad;

    }

    private void setupAnimations() {

        Animation slideOutTopAnimation = AnimationUtils.loadAnimation(
                Controller.getContext(), AnimResources.ad_slide_out_top);

        Animation.AnimationListener animListener = new HideAfterAnimationListener(this);

        slideOutTopAnimation.setAnimationListener(animListener);
    }

    private void setupSwitcher() {
        // ViewSwitcher takes only two children and setFactory adds both, so this check keeps a
        // later load from installing the factory again.
        if (viewFactory == null) {
            viewFactory = new ImageViewFactory(this);

            switcher.setFactory(viewFactory);

            switcher.addOnLayoutChangeListener(new LayoutChangeListener(this));
        }
    }

    /**
     * Loads banners into the switcher
     * @param page
     */
    public void loadBanners(String page) {
        
        // If the page is unusable the Maybe completes empty: banners keeps its old value and the
        // switcher is not set up.
        rx.add(Maybe.just(page)
                // ignore null, empty and "empty" pages
                .filter(this::isUsablePage)
                // query the banners
                .map(this::queryBannersForPage)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // handle the response for setting up the first banner
                .subscribe(banners -> {
                            // Runs on the main thread, the same thread on which the timer's result
                            // handler reads the list.
                            this.banners = banners;

                            int size = banners.size();

                            // The size check matters because nextInt(0) throws; with 4 banners
                            // index gets 0 to 3, and since nextBanner advances first, the banner
                            // after the drawn one is shown first.
                            if (size > 0
                                    && AppConfig2.randomizeAdBannerStartingPosition()) {
                                // start with a random banner

                                Random random = new Random();
                                index = random.nextInt(size);
                            }

                            // Called only after banners is assigned, from the first load that
                            // returns a result.
                            setupSwitcher();
                        }, e -> Logger.error("AdController", e.getMessage())));
    }

    /**
     * Shows the banner ads.
     */
    public void show() {

        // Cleared even when already running, so show() also undoes an earlier pause().
        paused.onNext(false);

        if (!hasRun) {
            hasRun = true;

            // The slide-in and slide-out animations share this duration.
            long durationMillis = TimeUnit.SECONDS.toMillis(AppConfig2.whatsonBannerAnimationSec());

            if (switcher != null) {

                // The first image appears in place instead of sliding in.
                switcher.setAnimateFirstView(false);
                switcher.setInAnimation(createSlideInAnimation(durationMillis));
                switcher.setOutAnimation(createSlideOutAnimation(durationMillis));

            }

            long pause = TimeUnit.SECONDS.toMillis(DeviceInfo.getDelaySeconds());

            // The period is the animation time plus the configured pause, e.g. a 1 s animation and
            // a 4 s delay give a tick every 5000 ms; the interval's zero initial delay loads the
            // first banner right away.
            scheduleRotation(durationMillis + pause);
        }

    }

    /**
     * The banner ads are hidden.
     */
    public void hide() {
        paused.onNext(true);

        if (hasRun) {

            // Reset so the next show() installs the animations again and schedules a fresh
            // interval.
            hasRun = false;

            if (switcher != null) {
                switcher.setInAnimation(null);
                switcher.setOutAnimation(null);
            }

            if (timer != null) {
                timer.dispose();
            }

            // clear(), unlike dispose(), leaves the container usable, so a later loadBanners can
            // still add to it.
            rx.clear();
        }
    }

    /**
     * Pauses the view (if showing)
     */
    public void pause() {
        // A tick that comes while paused is dropped, not delayed, so after resume() rotation
        // continues on the next regular tick.
        if (hasRun) {
            paused.onNext(true);
        }

    }

    /**
     * Resume running the view (if an operation
     * had been paused).
     */
    public void resume() {
        if (hasRun) {
            paused.onNext(false);
        }
    }

    /**
     * Returns TRUE if the page is usable.
     */
    private boolean isUsablePage(String page) {
        // page considerations
        boolean checkPage
                = AppUtil.isNotEmpty(page)
                && !"empty".equalsIgnoreCase(page);

        return checkPage;
    }

    private void scheduleRotation(long durationMillis) {
        if (timer != null) {
            timer.dispose();
        }

        // Each tick is swapped for the latest paused flag and dropped while paused or while no
        // banners are loaded; concatMap then loads images one at a time, in tick order, on an io
        // thread, and results return to the main thread to update the switcher.
        timer = Observable.interval(0L, durationMillis, TimeUnit.MILLISECONDS)
                .withLatestFrom(paused, TimerTickCombiner.INSTANCE)
                .filter((Predicate<Boolean>) isPaused -> !isPaused)
                .filter((Predicate<Boolean>) toggle -> banners.size() > 0)
                .map(timeAndPaused -> nextBanner())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .concatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<Syncable, Observable>) this::loadImageFor))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Pair>) result -> {
                    // With fewer than two banners rotation stops after the first image: hide()
                    // disposes the timer, yet the lines below still display and count this image.
                    if (banners.size() < 2) {
                        // don't keep refreshing a single banner
                        hide();
                    }
                    // setImageDrawable fills the next view and then switches to it, so this tag
                    // ends up on the view being shown.
                    switcher.getNextView().setTag(result.first);
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), (Bitmap) result.second);
                    switcher.setImageDrawable(drawable);
                    trackImpression((Syncable) result.first);
                }, (Consumer<Throwable>) e -> Logger.error("AdController", e.getMessage()));

    }

    /**
     * Each impression goes to two sinks: a SettingsEvent with the banner name through the
     * EventSink, and a BannerImpressionEvent through the Tracker.
     */
    private void trackImpression(Syncable ad) {
        String title = ad.name();

        SettingsEvent event = new SettingsEvent("Advertising/Banners", "Impression", title);
        analytics.send(event);

        BannerImpressionEvent impressionEvent = new BannerImpressionEvent(ad);
        runner.track(impressionEvent, ModelInitializer.INSTANCE);
    }

    /**
     * Slide the view out to the left.
     * 
     * @param durationMillis
     * @return {@link Animation}
     */

    private Animation createSlideOutAnimation(long durationMillis) {

        // x moves from 0 to -1 parent widths, so the outgoing image leaves to the left while the
        // incoming one enters from +1; y does not change.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(durationMillis);
        outtoLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        Animation.AnimationListener animListener = new ClearNextImageListener(this);
        outtoLeft.setAnimationListener(animListener);
        return outtoLeft;
    }

    private Observable<Pair<Syncable, Bitmap>> loadImageFor(Syncable ad) {
        return Observable.create(
                (ObservableOnSubscribe<Pair<Syncable, Bitmap>>) emitter
                -> {
                    // Orientation and the is_dual flag are read on each load, so a rotated screen
                    // gets its matching image.
                    boolean isLandscape
                    = context.getResources().getConfiguration()
                    .orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
                    boolean isTablet
                    = context.getResources().getBoolean(BoolResources.is_dual);
                    // The Observable emits whatever BitmapLoadCallback pushes into the emitter;
                    // until it does, concatMap holds back the following banners.
                    ad.sync(context, isLandscape, isTablet,
                            new BitmapLoadCallback(this, emitter, ad));
                });
    }

    /**
     * Slide the view in from the right.
     * 
     * @param durationMillis
     * @return {@link Animation}
     */

    private Animation createSlideInAnimation(long durationMillis) {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(durationMillis);
        inFromRight.setInterpolator(new AccelerateDecelerateInterpolator());

        return inFromRight;
    }

    private final EventSink analytics;
    private final Tracker runner;

    /**
     * Same two sinks as impressions; the Tracker receives InputPassThrough, which hands the event
     * back unchanged.
     */
    private void trackClick(Syncable ad) {

        String title = ad.name();

        SettingsEvent event = new SettingsEvent("Advertising/Banners", "Click Through",
                title);
        analytics.send(event);

        BannerClickEvent clickEvent = new BannerClickEvent(ad);
        runner.track(clickEvent, InputPassThrough.INSTANCE);
    }

    /**
     * Opens the banner's link, if it has one, and tracks the click.
     * @param ad
     */
    protected final void onBannerClicked(Syncable ad) {

        // Without a remote URL nothing is opened and no BANNER_CLICK action is sent, but the click
        // is still tracked below.
        String remote = ad.getRemoteUrl();
        if (AppUtil.isNotEmpty(remote)) {
            // call the URL
            AppUtil.UrlOpener.create(context, remote).open();
            // tracking
            GameApi.getInstance().track(ActionType.BANNER_CLICK);
        }

        trackClick(ad);
    }

    private ArrayList<Syncable> queryBannersForPage(String page) {

        ArrayList<Syncable> result;

        // The full banner list is used only for the "events" page, and only when no page links
        // exist because the table is missing or empty; every other case uses the join below.
        boolean needAllBanners
                = "events".equalsIgnoreCase(page) // all banners are on the events screen
                && (!CursorUtils.hasTable(DatabaseManager.getDatabase(), "advertising_links")
                || DataObject.isEmptyTable("advertising_links"));

        if (needAllBanners) {
            result = bannerList();
        } else {

            boolean hasS = CursorUtils.hasColumn(DatabaseManager.getDatabase(),
                    "advertising_links", "sort_order");

            String query = "";
            query += "SELECT serial FROM advertising_banners ";
            // Keeps only banners linked to this exact page value; ordering by the link's
            // sort_order lets one banner rank differently on each page.
            query += " JOIN advertising_links ON serial = serial_ref AND page = ? ";
            query += "WHERE ad_type LIKE ? ";

            if (hasS) {
                query += "ORDER BY advertising_links.sort_order";
            } else {
                query += "ORDER BY serial";
            }
            // Arguments bind in order: page to the join condition, "banner" to ad_type.
            String[] args = new String[]{page, "banner"};
            result = runQuery(query, args);
        }
        return result;
    }

    /**
     * Returns an empty list when no database is open; on SQLException it logs and returns the rows
     * read so far. Column 0 must hold the banner serial.
     */
    private ArrayList<Syncable> runQuery(String query, String[] args) {
        ArrayList<Syncable> bannerList = new ArrayList<Syncable>();
        Cursor cursor = null;

        try {

            CursorUtils database = DatabaseManager.getDatabase();

            if (database != null) {
                cursor = database.rawQuery(query, args);
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bannerList.add(new BannerAd(cursor.getInt(0)));
                }
            }

        } catch (SQLException mSQLException) {
            Logger.warn("AdController", mSQLException.toString());
        } finally {
            // Runs on every path, including after an exception, so the cursor is closed.
            CursorUtils2.closeQuietly(cursor);
        }

        return bannerList;
    }
}
