package com.selbero.azimov;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.RemoteInput;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.ui.theme.ConnectivityMonitor;
import platform.core.account.rx.AccountStateSource;
import platform.core.account.state.AccountEvents;
import platform.core.account.state.AccountState;
import app.core.analytics.events.AnalyticsEvent;
import app.appinfo.ShortcutRepository;
import app.appinfo.ShortcutPublisher;
import app.appinfo.Product;
import com.selbero.azimov.model.AppConfig;
import app.strings.DeviceInfo;
import app.strings.SemanticStrings;
import platform.core.legal.terms.TermsOfUseFeature;
import app.deeplink.RouterComponent;
import app.deeplink.error.AbortRoutingException;
import app.deeplink.routing.RoutingState;

import com.pritelor.core.activity.NavLauncher;
import com.pritelor.screen.intro.LoaderIntroActivity;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.data.ContentManager;
import com.selbero.azimov.model.ContentUrls;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.Intro;
import com.selbero.azimov.data.PremiumContent;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.data.ThemeFiles;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.data.cache.AssetCopier;
import com.selbero.azimov.data.cache.CacheCleaner;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.dialogs.UrlDialogFragment;
import com.selbero.azimov.events.AppDbInitEvent;
import com.selbero.azimov.multievent.MultiEventLauncher;
import com.selbero.azimov.multievent.MultiEventState;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.ui.InterstitialFragment;
import com.selbero.azimov.ui.InterstitialVideoFragment;
import com.selbero.azimov.screens.ScreenCallbacks;
import com.selbero.azimov.ui.SplashFragment;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.ApiRequest;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.tracking.ActivityTracker;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DebugFlags;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.NavigationBundles;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.ToastBuilder;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.view.SyncLoginDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads necessary resources before launching the app for real
 */
public class Loader extends BaseActivity implements DatabaseManager.DatabaseListener, MediaPlayer.OnCompletionListener, ScreenCallbacks, SplashFragment.SplashListener, InterstitialFragment.InterstitialListener, UrlDialogFragment.DismissHost {

    /**
     * True, if the app has been initialized already
     */
    public static boolean initialized;

    /**
     * The database error dialog currently shown
     */
    private AlertDialog dialog;

    private ProgressDialog progressDialog;

    /**
     * True, if the database is available
     */
    protected boolean databaseAvailable = true;

    /**
     * True, once the interstitial has finished
     */
    protected boolean interstitialRequested = false;

    /**
     * True, if an interstitial was shown
     */
    protected boolean interstitialShown;

    /**
     * Publishes the dynamic launcher shortcuts.
     */
    private ShortcutPublisher taskRunner;

    /**
     * Helper for checking the current lifecycle state of the app.
     */
    private ActivityTracker lifecycleTracker;
    private io.reactivex.disposables.Disposable subscription;

    /**
     * True, once the instance state has been saved
     */
    private boolean stateSaved = false;

    /**
     * True, if the activity is stopped
     */
    boolean stopped = true;

    /**
     * The current load step.
     */
    protected LoadStep step = LoadStep.START;

    /**
     * Moves to the given load step and runs it on the main thread
     *
     * @param step the current load step
     */
    protected void setStep(LoadStep step) {
        // runStep reads this field when it runs rather than taking the step as an argument.
        this.step = step;
        AppUtil.runOnMainThread(this::runStep);
    }

    public void onDatabaseAvailabilityChecked(boolean databaseAvailable) {
        this.databaseAvailable = databaseAvailable;

        // move to next step
        setStep(LoadStep.DATABASE_AVAILABILITY_CHECKED);
    }

    @Override
    public void onProgress2(int progress) {
        // The dialog is touched only on the UI thread. Updates that arrive while stopped or
        // finishing are dropped, and the dialog is created on the first visible update.
        runOnUiThread(() -> {
            // Only do something if the activity is visible
            if (!stopped && !isFinishing()) {
                if (progressDialog == null) {
                    // create the progress dialog
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setTitle(StringRes.downloading_new_database);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                // update the progress
                progressDialog.setProgress(progress);

                // At 100 or more the dialog is dismissed, but the field stays set.
                if (progress >= 100) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onUrlPrompt(String url) {
        // The tag lookup keeps a second dialog from being added when the prompt repeats. Nothing
        // is shown while stopped or after the state has been saved.
        if(!isFinishing() && !stopped && !stateSaved && getSupportFragmentManager().findFragmentByTag("network_download_dialog") == null) {
            UrlDialogFragment.newInstance(url).show(getSupportFragmentManager(), "network_download_dialog");
        }
    }

    @Override
    public void onSplashFinished() {
        
    }

    /**
     * Shows the fragment in the container, unless the instance state has already been saved
     *
     * @param fragment the fragment to show
     * @return true if the fragment was shown
     */
    private boolean showFragment(Fragment fragment) {
        // After onSaveInstanceState no transaction is committed, and the caller learns this from
        // the false result.
        if (!stateSaved) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(app.custom.ViewIds.container, fragment);
            transaction.commitAllowingStateLoss();
        }
        return !stateSaved;
    }

    /**
     * Method that does the real work
     */
    protected void runStep() {

        // is the activity finished?
        if (isFinishing()) {
            // don't continue
            finish();
            // A finishing activity runs no steps, so callbacks that arrive after finish() stop
            // here.
            return;
        }

        Logger.debug("Loader", "load step: " + step);

        switch (step) {

            case START:

                // taskRunner is created in onCreate only from API 25 (N_MR1), so every use sits
                // behind the same version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    taskRunner.clearShortcuts();
                }

                // trigger initialization, then continue with the terms of use
                Product.getInstance().runWithLoader(() -> setStep(LoadStep.SHOW_TERMS_OF_USE), this);
                break;

            case SHOW_TERMS_OF_USE:

                // check if we should show a terms of use document
                if (Product.getInstance().getFeature(TermsOfUseFeature.class).getSettings().isEnabled()) {

                    // show terms of use activity
                    showTermsOfUse();
                    break;
                }

            // With terms of use disabled, SHOW_TERMS_OF_USE falls through here. Every case from
            // here down to RUN_PRESTARTUP_ROUTER shares the deep link routing, which normally ends
            // by setting SHOW_MULTI_EVENT_PICKER.
            case TERMS_OF_USE_ACCEPTED: // fall through

            case SHOW_SPLASH:

            case SPLASH_DISPLAYING:

                // fall through

            case WAIT_FOR_SPLASH:

            case RUN_PRESTARTUP_ROUTER:

                // route any incoming deep link
                handleDeepLink();
                break;

            case SHOW_MULTI_EVENT_PICKER:

                // run account folder picker if available
                showMultiEventPicker();
                break;
            case LOGIN:
                // When no login is required, this case has no break and falls through to INIT_APP.
                if (AttendeeSync.needsLoginOnStart((Context) this)) {
                    resolveStartRoute();
                    break;
                }

            case INIT_APP:
                // initialized is static. Once it is set, later loader instances in the same
                // process skip migration and initialization and jump to SHOW_PASSWORD.
                if (!initialized) {
                    // Migration has to finish before initialization. Both run off the main thread,
                    // and APP_INITIATED is set only after both.
                    TaskExecutor.getDefault().execute(() -> {
                        // delete old database files
                        DatabaseManager.deleteOlderDatabases();
                        // initiate the database
                        DatabaseManager.prepareDatabase(Controller.getContext());
                        setStep(LoadStep.APP_INITIATED);
                    });
                    break;
                }
                // app has been initialized already
                setStep(LoadStep.SHOW_PASSWORD);
                break;
            // APP_INITIATED has no work of its own and falls through to the update check.
            case APP_INITIATED:

            case CHECK_APP_UPDATE:

                // check if there is an app update available
                checkAppUpdate();
                break;

            case CHECK_DATABASE_AVAILABLE:

                // check for any available db updates
                onDatabaseAvailabilityChecked(DatabaseManager.prepareDatabase(getApplicationContext()));
                break;

            case DATABASE_AVAILABILITY_CHECKED:

                // check if we need to wait for the database
                if (!databaseAvailable) {

                    // download the database (the listener is notified once it's loaded)
                    DatabaseManager.loadDatabase(getApplicationContext(), this);
                    break;
                }

            // This case is reached directly when the database was already available, or later
            // through onComplete.
            case DATABASE_READY_TO_OPEN:

                openDatabase();
                break;

            case DATABASE_OPEN:
                // terms of use that the opened event database turns on show first: the
                // SHOW_TERMS_OF_USE step ran before its settings were read
                if (Product.getInstance().getFeature(TermsOfUseFeature.class).getSettings().isEnabled()) {
                    showTermsOfUse();
                    break;
                }
                prepareDatabase();
                break;

            case CHECK_SECURITY_UPDATE:

                // check if we need to update the security provider
                checkSecurityProvider();
                break;
            case CHECK_GOOGLE_MAPS_AVAILABLE:
                checkGoogleMapsAvailable();
                break;

            case GOOGLE_MAPS_AVAILABLE_CHECKED: // fall through

            case SHOW_PASSWORD:

                // check if we need to show the password dialog
                checkPassword();
                break;

            case SHOW_INTERSTITIAL_VIDEO:

                // check if we should show an interstitial video
                showInterstitialVideo();
                break;

            case SHOW_INTERSTITIAL_PICTURE:

                // check if we should show an interstitial picture
                showInterstitialPicture();
                break;

            case SAVE_INTERSTITIAL_SHOW_TIME:

                // if an interstitial was shown, save the time
                if (interstitialShown) {
                    Preferences.getInstance().putLong("PREF_interstitial_last_shown", System.currentTimeMillis());
                }

            // SAVE_INTERSTITIAL_SHOW_TIME falls through here, so the time is written before the
            // intro check. A null or empty intro list falls through again to preloading.
            case INTRO:

                // show the first start up intro if necessary
                List<Intro> introList = Intro.findByPage(Intro.IntroPage.STARTUP);

                if (introList != null && !introList.isEmpty()) {
                    showIntro();
                    break;
                }

            // INTRO_DONE comes back from the intro activity with result 342 and goes straight to
            // preloading.
            case INTRO_DONE:

            case PRELOAD_ASSETS:

                // preload assets which are being used in the app
                preloadAssets();
                break;

            // initialized is set only here. A loader that stops before this point runs INIT_APP
            // again and shows the splash again when it is next created.
            case ROUTE_TO_FIRST_ACTIVITY:

                // initiated
                initialized = true;
                onRouteReady();

                // hand over execution to the first navigation activity
                openFirstActivity();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the database
     */
    public void openDatabase() {

        // open the database for use
        boolean openSuccess = false;

        try {
            openSuccess = DatabaseManager.activateDatabase(Controller.getContext());

        } catch (Exception e) {
            Logger.exception("Loader", "Error opening the database", e);
        }

        // check if the database has been opened
        if (!openSuccess) {

            // show an error message
            String message = getString(StringRes.error_unable_to_open_database);
            // On success no step is set here; DATABASE_OPEN comes from onAppDbInitTasksComplete.
            // Any exception while opening counts as a failed open.
            this.onError(message);
            return;
        }
        // the attendee API is built again for the settings of the event database that was opened,
        // which the database's opened task reads (AppConfig.reset) before DATABASE_OPEN
        AttendeeSync.clearInstances();
    }

    /**
     * Checks if the app should display an interstitial. It checks the time since last interstitial. Override this to specialize it.
     *
     * @return true if an interstitial is pending
     */
    protected boolean isInterstitialDue() {
        // get the last time an interstitial was shown
        long lastInterstitialTime = Preferences.getInstance().getLong("PREF_interstitial_last_shown", 0L);

        // get the interval from the config. This is in hours.
        long interval = (DeviceInfo.getInterstitialIntervalHours() * 60L * 60 * 1000);
        long now = System.currentTimeMillis();

        // The 60L factor keeps the conversion in long arithmetic; 24 hours gives 86,400,000 ms.
        // With no stored time the default of 0 makes the interstitial due, and an interval of 0
        // makes it always due.
        return ((now - lastInterstitialTime) >= interval);
    }

    /**
     * Preloads assets such as javascript files
     */
    protected void preloadAssets() {
        setStep(LoadStep.ROUTE_TO_FIRST_ACTIVITY);
    }

    /**
     * Checks whether an app update is available and, if so, tells the user about it
     */
    protected void checkAppUpdate() {
        // is internet connection available and does the application have an update service?
        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(AppConfig.getAppUpdateUrl())) {

            // execute the http request
            ApiRequest.create(this, AppConfig.getAppUpdateUrl()).useGet().setLegacyObjectCallback((success, json) -> {
                String data = json != null ? json.toString() : "";

                // whether we should display update to the user
                boolean shouldUpdate = false;

                // arrays of strings for the message parts
                String[] message_title = new String[1];
                // The arrays let the lambda replace the texts while the variables stay effectively
                // final.
                message_title[0] = "App Update Available";
                String[] message_body = new String[1];
                message_body[0] = "There is a new update available. Please click upgrade to be directed to the Play store.";

                // shouldUpdate is assigned last, so a missing or malformed field leaves it false
                // and the loader continues without prompting. For example, version 42 against
                // version code 41 prompts, while 41 against 41 does not.
                try {

                    // parse the data
                    JSONObject updateJSON = new JSONObject(data);

                    // update version
                    int appUpdateVersion = updateJSON.getInt("version");

                    // update title
                    message_title[0] = updateJSON.getString("title");

                    // update description
                    message_body[0] = updateJSON.getString("description");

                    // should we prompt the user for update?
                    shouldUpdate = appUpdateVersion > AppUtil.getVersionCode();

                } catch (JSONException e) {

                    Logger.error("Loader", "checkAppUpdate: " + e.getMessage());
                }

                if (shouldUpdate) {

                    // Debug builds never block on a dialog; they show a short notice and continue.
                    if (DebugFlags.isEnabled()) {

                        // show a toast about the new update
                        AppUtil.runOnMainThread(() -> FeedbackFactory.createToast().setText(message_title[0] + " \u2013 " + message_body[0]).setDuration(ToastBuilder.ToastDuration.SHORT).show());

                        setStep(LoadStep.CHECK_DATABASE_AVAILABLE);

                    } else {

                        // create a dialog to prompt the user about the update
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setCancelable(false);
                        builder.setTitle(message_title[0]);
                        builder.setMessage(message_body[0]);

                        // set the button to return user to play store
                        builder.setPositiveButton(StringRes.upgrade, (dialog2, which) -> {
                            // Choosing upgrade opens the store listing and closes the loader, so
                            // the sequence does not continue.
                            AppUtil.openMarketPage(Loader.this, getString(StringRes.upgrade) + "...");
                            finish();
                        });

                        // set the other button to conclude the dialog
                        builder.setNegativeButton(StringRes.upgrade_later, (di, which) -> setStep(LoadStep.CHECK_DATABASE_AVAILABLE));

                        // keep the alertdialog on the main thread
                        AppUtil.runOnMainThread(() -> builder.create().show());
                    }

                } else {
                    setStep(LoadStep.CHECK_DATABASE_AVAILABLE);
                }

            }).execute();

        } else {
            // When offline or without an update URL, the check is skipped.
            setStep(LoadStep.CHECK_DATABASE_AVAILABLE);
        }
    }

    /**
     * Checks if Google Play is available
     */
    protected void checkGoogleMapsAvailable() {

        // check if we're using Google maps or a derivative
        if (!AppUtil.isGoogleMapsInstalled(this)) {
            setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);

        } else {

            // Check that Google Play is available
            int result = c.h.a.b.c.e_2.a().c(getApplicationContext());

            // A zero result continues. A non-zero result shows the upgrade dialog only when the
            // second check on it is true; otherwise it continues too.
            if (result != 0) {

                if (c.h.a.b.c.e_2.a().c(result)) {
                    showPlayServicesUpgradeDialog(result);
                } else {
                    setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
                }
            } else {
                setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED);
            }
        }
    }

    /**
     * Method that opens the first activity
     */
    public void openFirstActivity() {

        // create the new intent to launch the controller
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(this, DualPanelActivity.class);

        // do we have a navigation object in this intent?
        if ((getIntent().getData() == null)
                && getIntent().hasExtra("com.selbero.azimov.constants.NOTIFICATION_ID")) {

            // fetch this notification
            int notificationId = getIntent().getIntExtra("com.selbero.azimov.constants.NOTIFICATION_ID", 0);

            // clear this notification
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is cleared only when the intent carries no data URI.
            if (nm != null) nm.cancel(notificationId);
        }

        Nav re = getNavigationFromIntent();

        if (re != null) {

            // mark the desired navigation
            intent.putExtra("navigation", re.toAndroidUri());
            // With a navigation, CLEAR_TOP plus SINGLE_TOP lets an existing DualPanelActivity
            // receive it through onNewIntent. Without one, REORDER_TO_FRONT brings an existing
            // instance forward.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            String id = re.getBeaconActionId();
            String action = re.getBeaconMajor();

            // log beacon click through
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(action)) {

                // The click-through is logged only when both id and action are non-empty.
                Product.getInstance().getAnalytics().track(new AnalyticsEvent("Beacons", "Click Throughs",
                        String.format("ID:%s Act:%s Btn:%s", id, action, re)));
            }

        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        // unregister and start the controller
        EventBus.unregister(this);
        startActivity(intent);
        finish();
        // Called right after finish(), this suppresses the transition animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Prepares the opened database for use by publishing the dynamic shortcuts
     */
    public void prepareDatabase() {

        // update the navigation shortcuts from the database
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // This check matches the API 25 condition under which taskRunner is created in
            // onCreate.
            ShortcutRepository location = new ShortcutRepository(DatabaseManager.getDatabase());
            taskRunner.publishShortcuts(location);
        }

        setStep(LoadStep.CHECK_SECURITY_UPDATE);
    }

    /**
     * Runs right before the first activity is opened. Subclasses may override it.
     */
    protected void onRouteReady() {

    }

    /**
     * Deal with a newly acquired intent.
     *
     * @param inte Intent
     */
    @Override
    public void onNewIntent(final Intent inte) {

        if (inte != null) {
            // The new intent replaces the old one for later deep link and navigation reads. A null
            // intent is ignored.
            setIntent(inte);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // lock orientation if configured
        if (AppConfig.isOrientationLocked()) {

            // Orientation is requested before super.onCreate. Tablets lock to landscape and phones
            // to portrait, both following the sensor.
            if (AppUtil.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }

        super.onCreate(savedInstanceState);

        // hide the toolbar
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        setContentView(LayoutIds.loader_layout);

        // create the splash fragment if necessary
        if (!initialized) {
            // The splash is shown only before the first full initialization.
            SplashFragment loadSplashFragment = new SplashFragment();
            showFragment(loadSplashFragment);
        }

        // register this activity with event bus
        EventBus.register(this);
        MultiEventState.bind(this);
        lifecycleTracker = new ActivityTracker(this);

        // Below API 25 taskRunner stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) taskRunner = new ShortcutPublisher(Controller.getContext(), getStartClass());

        // if the content version has changed, copy over updated files
        if (ContentManager.hasContentVersionChanged()) {

            // always recopy the files
            PreferenceStore.getInstance().remove("com.selbero.azimov.model.Model.PREF_CACHED_FILES_COPIED");

            // clears the premium content
            PremiumContent.getInstance().clear();

            // store the current content version
            ContentManager.updateContentVersion();

            // copy all cached files again
            Context appContext = getApplicationContext();

            String contentUrl = ContentUrls.forCid(appContext.getString(StringRes.cid)).build();

            AssetCopier.getInstance(appContext).copyAssets(contentUrl);

            // clean up the old cache
            CacheCleaner.with(appContext).clean();
        }
    }

    public static Class getStartClass() {

        return AppConfig.getStartActivityClass();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister this activity with event bus
        EventBus.unregister(this);

        // unsubscribe any database events
        DatabaseManager.removeListener(this);

        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    protected void onResume() {
        // Every resume restarts the sequence at START, including after onNewIntent and the return
        // from the terms of use or intro activity. Each step therefore has to cope with running
        // again.
        super.onResume();

        // reset state saved after a potential configuration change
        stateSaved = false;

        // resume the tracker
        lifecycleTracker.onResume();

        // make sure that the startup shows correctly
        setStep(LoadStep.START);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // pause the tracker
        lifecycleTracker.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // From here on, showFragment and the download prompt do nothing until onResume clears the
        // flag.
        super.onSaveInstanceState(outState);

        // no fragment transactions from now on
        stateSaved = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // reset the stopped flag to trigger loader activity to continue
        stopped = false;
    }

    @Override
    protected void onStop() {
        // While stopped, the progress and error dialogs are not shown.
        super.onStop();

        // stop the loader stages
        stopped = true;

        // hide modal dialogs
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reads the navigation from the intent, adding the inline reply text to message links
     *
     * @return the navigation, or null if the intent has none
     */
    private Nav getNavigationFromIntent() {
        // The data URI takes precedence over the navigation extra.
        Uri data = getIntent().getData();
        if (data == null) {
            data = getIntent().getParcelableExtra("navigation");
        }
        if (data != null) {
            String path = data.getPath();
            // Only /messages paths pick up inline reply text. Without reply results the URI is
            // used unchanged. A null reply still rebuilds the URI through toUri.
            if (path != null && path.startsWith("/messages")) {
                Bundle results = RemoteInput.getResultsFromIntent(getIntent());
                if (results != null) {
                    CharSequence reply = results.getCharSequence("extra_voice_reply");
                    Nav re = new Nav(data);
                    if (reply != null) {
                        re.setReplyText(reply.toString());
                    }
                    data = re.toAndroidUri();
                }
            }
        }
        return data != null ? new Nav(data) : null;
    }

    private void handleDeepLink() {
        Uri deepLink = getIntent().getData();
        if (deepLink != null) {
            // The weak reference keeps the pending route from holding on to the activity. If the
            // activity is already gone, the notice and finish are skipped.
            WeakReference<Activity> reference = new WeakReference<>(this);
            TaskExecutor.getIo().execute(() -> {
                Map<String, Object> options = new HashMap<>();
                options.put("currentActivity", reference);
                Product.getInstance().getComponent(RouterComponent.class).route(deepLink.toString(), options, routingContext -> {
                    if (routingContext.getState() != RoutingState.Continued.INSTANCE) {
                        if (routingContext.getState() instanceof RoutingState.Failed) {
                            // the desired screen was not found
                            Throwable permanentFailure = ((RoutingState.Failed) routingContext.getState()).getError();
                            Activity currentActivity = reference.get();
                            if (currentActivity != null) {
                                String errorMessage;
                                if (permanentFailure != null && permanentFailure.getCause() instanceof AbortRoutingException) {
                                    errorMessage = currentActivity.getText(StringRes.multievent_deeplink_coming_soon).toString();
                                } else {
                                    errorMessage = currentActivity.getText(StringRes.permanent_failure_message).toString();
                                }
                                FeedbackFactory.createToast().setText(errorMessage).setDuration(ToastBuilder.ToastDuration.LONG).show();
                            }
                        }
                        // After a handled result the loader finishes, and SHOW_MULTI_EVENT_PICKER
                        // is never set.
                        if (routingContext.getState() == RoutingState.Cancelled.INSTANCE) {
                            // the incoming link has already been handled
                            Activity currentActivity = reference.get();
                            if (currentActivity != null) currentActivity.finish();
                            return null;
                        }
                        // remove the deep link URl from the intent so we don't use it again
                        Intent intent = getIntent();
                        // Clearing both the extra and the data keeps openFirstActivity and the
                        // terms redirect from reusing the failed link.
                        if (intent != null) {
                            intent.removeExtra("navigation");
                            intent.setData(null);
                        }
                    } else {
                        // if previous screen was a password-less login screen, we might want to display a snackbar
                        if (routingContext.getData().containsKey("passwordlessResult")) {
                            // Only an explicit true triggers the notice. The data is then replaced
                            // with /first-screen so openFirstActivity navigates there. After a
                            // plain success the link stays in the intent and openFirstActivity
                            // forwards it.
                            Boolean result = (Boolean)routingContext.getData().get("passwordlessResult");
                            if (result != null && result) {
                                // show a snackbar to indicate successful login
                                AppUtil.runOnMainThread(() -> FeedbackFactory.createToast().setMessageRes(StringRes.login_passwordless_login_success_toast_msg).setDuration(ToastBuilder.ToastDuration.LONG).show());
                                // pretend that we are opening the first screen after successful sign-in
                                Intent intent = getIntent();
                                if (intent != null) {
                                    intent.removeExtra("navigation");
                                    intent.setData(Uri.parse("/first-screen"));
                                }
                            }
                        }
                    }
                    // proceed to next step
                    setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
                    return null;
                });
            });
        } else {
            // Without a data URI, routing is skipped.
            setStep(LoadStep.SHOW_MULTI_EVENT_PICKER);
        }
    }

    /**
     * Observes the account state of the current event and continues accordingly.
     */
    private void showMultiEventPicker() {

        // START runs again on every resume, so an earlier subscription is disposed before a new
        // one is made; onDestroy disposes the last one.
        if (subscription != null) {
            subscription.dispose();
        }

        subscription = new AccountStateSource(Product.getInstance().getComponent(ConnectivityMonitor.class))
                .observe(ContentManager.getCurrentEventId())
                .firstElement()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(state -> handleAccountState(state), e -> checkLoginState());
    }

    /**
     * Checks if the login screen is required. Displays it, or continues if everything is fine.
     */
    private void checkLoginState() {

        // show login fragment if necessary
        if (AppUtil.isDatabaseReady()) {

            // continue to the next step
            setStep(LoadStep.LOGIN);

        } else {

            // hand over to the multi-event launcher and close
            restartApp();
            // When login is disabled, the multi-event launcher takes over and the loader closes
            // without reaching the later steps.
            finish();
        }
    }

    /**
     * Continues with the app initialisation if the database is installed, otherwise logs in with the navigation's credentials or
     * checks the session.
     */
    private void resolveStartRoute() {

        // An installed database skips login handling entirely.
        if (AttendeeSync.getInstance().hasDb()) {
            // show the splash (and open db)
            setStep(LoadStep.INIT_APP);
        } else {
            // check if we have a navigation object and process login if needed
            Nav re = getNavigationFromIntent();
            // Credentials carried by the navigation take priority over a session check.
            if (re != null && re.hasLoginCredentials()) {
                loginWithNavigation(re);
            } else {
                checkSession();
            }
        }
    }

    /**
     * Checks if the session is valid and shows the splash screen, or go back to login.
     */
    private void checkSession() {
        // isLoggedIn has three values: true means logged in, false means rejected, and null is
        // treated as a cancellation. An installed database counts as success whatever the result.
        AttendeeSync.getInstance().loadData(this, (Boolean isLoggedIn) -> {
            boolean hasDbInstalled = AttendeeSync.getInstance().hasDb();
            // show the main interface if there isn't a login required for the app or the user has logged in
            if (((isLoggedIn != null) && isLoggedIn) || hasDbInstalled) {
                // trigger splash for success
                setStep(LoadStep.SHOW_SPLASH);
            } else {
                // The failure notice is skipped for null. Multi-event mode clears the stored
                // account and returns to the picker. In single-event mode null closes the task,
                // while false only shows the notice.
                if (isLoggedIn != null) {
                    FeedbackFactory.createToast().setText(SemanticStrings.loginDialogFailureDialogMessage()).show();
                }
                // reset login behaviour (go back to folders screen if it's hybrid mode)
                if (AppConfig.isMultiEvent()) {
                    // reset the previous multi event account so that we return to the folder picker
                    PreferenceStore.getInstance().remove("currentDbName");
                    restartApp();
                } else if (isLoggedIn == null) {
                    // user has cancelled, just close the app
                    finishAffinity();
                }
            }
        });
    }

    /**
     * Logs in with the credentials carried by the navigation.
     *
     * @param re the intent navigation relation
     */
    private void loginWithNavigation(Nav re) {
        AttendeeSync.getInstance().login(re.getLoginUser(), re.getLoginToken(), (Boolean isLoggedIn) -> {
            Intent intent = getIntent();
            // clear the navigation after it's been used
            if (intent != null) {
                // The extra is removed whatever the outcome, so a rerun from START does not log in
                // with it again.
                intent.removeExtra("navigation");
            }
            boolean hasDbInstalled = AttendeeSync.getInstance().hasDb();
            // show the main interface if there isn't a login required for the app or the user has logged in
            if ((Boolean.FALSE.equals(isLoggedIn) && !hasDbInstalled) && AppConfig.isMultiEvent()) {
                // reset the previous multi event account so that we return to the folder picker
                PreferenceStore.getInstance().remove("currentDbName");
                restartApp();
            } else if (((isLoggedIn != null) && isLoggedIn) || hasDbInstalled) {
                // trigger splash for success
                setStep(LoadStep.SHOW_SPLASH);
            } else {
                // reset auth and display error
                FeedbackFactory.createToast().setMessageRes(StringRes.api_generic_failure_message).show();
                // A failed login restarts the sequence at START.
                setStep(LoadStep.START);
            }
        });
    }

    /**
     * Handles the current account state and decides whether a login is needed before continuing.
     *
     * @param state the current state
     */
    private void handleAccountState(AccountState state) {
        Product product = Product.getInstance();
        boolean hasDbInstalled = AttendeeSync.getInstance().hasDb();
        boolean isLoginRequired = AttendeeSync.needsLoginOnStart(Controller.getContext());
        // With an account list, the state's own flag replaces the AttendeeSync answer.
        if (product.hasAccountList()) {
            isLoginRequired = state.isLoginRequired();
        }
        // Login handling happens only when the database is missing and a login is required.
        if (!hasDbInstalled && isLoginRequired) {
            if (AppConfig.isMultiEvent()) {
                // user picks his own account from the lists (folder picker in hybrid mode)
                ContentManager.reset();
                // check if we do not need to present a dialog to the user, or leave the activity and navigate away
                checkLoginState();
            } else {
                // pass the account state on to the platform
                product.dispatch(AccountEvents.from(state));
                // this will continue with the login process
                resolveStartRoute();
            }
        } else {
            // do not login, proceed to the app
            checkLoginState();
        }
    }

    /**
     * Checks if the security provider needs to be updated
     */
    protected void checkSecurityProvider() {

        // check (and update if necessary) the security provider
        c.h.a.b.h.a_2.a(this, new SecurityProviderListener(this));
    }

    /**
     * Checks the password
     */
    @Deprecated
    protected void checkPassword() {

        // show the password dialog?
        if (TextUtils.isEmpty(Settings.getStringOrDefault("app_password", null))
                || PreferenceStore.getInstance().getBoolean("app_password_accepted", false)) {
            // A null or empty password setting, or an earlier acceptance, skips the dialog.
            setStep(LoadStep.SHOW_INTERSTITIAL_VIDEO);

        } else {
            showPasswordDialog();
        }
    }

    /**
     * Shows the terms of use activity
     */
    protected void showTermsOfUse() {

        // check if there's a deep link, to perform another navigation after the user accepts the terms
        Uri deepLink = Uri.parse(Product.getInstance().getFeature(TermsOfUseFeature.class).getPath());
        Uri deepLinkIntent = getIntent().getData();
        if (deepLinkIntent != null) {
            // The incoming link is carried as the redirect query parameter, encoded by
            // appendQueryParameter, so it can run after the terms are accepted.
            deepLink = deepLink.buildUpon().appendQueryParameter("redirect", deepLinkIntent.toString()).build();
        }

        // proceed to the activity layer
        NavLauncher.Builder nbBuilder = new NavLauncher.Builder();
        nbBuilder.setToolbarColorRes(ColorRes.terms_of_service_actionbar_bg);
        nbBuilder.setToolbarTextColorRes(ColorRes.terms_of_service_actionbar_text);
        nbBuilder.setBlocking(true);
        nbBuilder.build().launch(this, deepLink);
    }

    /**
     * Shows the interstitial picture
     */
    protected void showInterstitialPicture() {

        // should we display an interstitial?
        if (isInterstitialDue()) {

            // is there an SVG interstitial?
            boolean svgHasInterstitial = DeviceInfo.hasSvgInterstitial();

            // is there a drawable for the interstitial?
            boolean drawableHasInterstitial = (ResourceUtils.getResourceId("drawable", DeviceInfo.getInterstitialDrawableName()) > 0);

            // if there's an interstitial, show it
            if (drawableHasInterstitial || svgHasInterstitial) {

                // create the interstitial
                InterstitialFragment interstitial = new InterstitialFragment();
                // A false result means the state was already saved. In that case no timer is set
                // and the flow falls to the INTRO step below.
                interstitialShown = showFragment(interstitial);

                // did we show an interstitial?
                if (interstitialShown) {

                    // set a timer to dismiss the interstitial
                    TimerTask dismissTask = new InterstitialTimerTask(this);
                    // The duration is given in seconds, so 5 becomes a delay of 5000 ms.
                    new Timer().schedule(dismissTask, TimeUnit.SECONDS.toMillis(DeviceInfo.getInterstitialDurationSeconds()));
                    // The next step is not set here.
                    return;
                }
            }
        }

        setStep(LoadStep.INTRO);
    }

    /**
     * Shows (or skips) an interstitial
     */
    protected void showInterstitialVideo() {

        // should we display an interstitial?
        if (isInterstitialDue()) {

            // has the video already been played?
            boolean videoPlayed = Preferences.getInstance().getBoolean("com.selbero.azimov.Loader.PREF_VIDEO_PLAYED", false);

            // is the interstitial video enabled?
            if (getResources().getBoolean(BoolResources.info_interstitial_video_enabled) && !videoPlayed) {

                // play the video
                Nav video = new Nav("/video");
                // The video path never sets interstitialShown, so SAVE_INTERSTITIAL_SHOW_TIME
                // records a time only for the picture. This flow continues from onCompletion.
                video.setViewType("video");
                Fragment videoInterstitial = new InterstitialVideoFragment();

                // add params to the interstitial
                Bundle params = new Bundle();
                NavigationBundles.writeNavigation(video, params);
                videoInterstitial.setArguments(params);

                // show player
                showFragment(videoInterstitial);

            } else {

                // check the other interstitials
                setStep(LoadStep.SHOW_INTERSTITIAL_PICTURE);
            }

        } else {

            // check if the intro should be shown
            setStep(LoadStep.INTRO);
        }
    }

    /**
     * Shows the introduction activity for app specific start intro screens
     */
    protected void showIntro() {

        Intent intent = new Intent(this, LoaderIntroActivity.class);
        // 213 is the request code matched in onActivityResult.
        startActivityForResult(intent, 213);
    }

    /**
     * Shows an error dialog with the provided string
     *
     * @param errorString error that will be displayed
     */
    protected void showErrorDialog(String errorString) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setMessage(errorString);

        // Try again reopens the password dialog, and close finishes the loader.
        builder.setPositiveButton(StringRes.login_try_again, (dialog, which) -> showPasswordDialog());

        builder.setNegativeButton(StringRes.close, (dialog, which) -> finish());

        builder.create().show();
    }

    protected void showPasswordDialog() {

        // create a new password dialog
        SyncLoginDialog passwordDialog = new SyncLoginDialog(this, new PasswordDialogListener(this));
        passwordDialog.setCancelButtonVisible(false);
        // The username field appears only when app_username is set.
        passwordDialog.setUsernameVisible(!TextUtils.isEmpty(Settings.getString("app_username")));
        passwordDialog.setTitle(Settings.getStringOrDefault("app_password_title", ""));
        passwordDialog.setSubtitle(Settings.getStringOrDefault("app_password_subtitle", ""));

        // show the password dialog
        passwordDialog.setCancelable(false);
        passwordDialog.show();
    }

    protected void showPasswordError() {

        String passwordError = getString(StringRes.password_error);

        // get the title / body of the dialog
        if (!TextUtils.isEmpty(Settings.getString("app_username"))) {
            // When a username is configured, the login wording replaces the plain password text.
            passwordError = getString(StringRes.login_password_error);
        }

        // show the password dialog
        showErrorDialog(passwordError);
    }

    protected void showLoginFailedError() {
        showErrorDialog(!TextUtils.isEmpty(Settings.getString("app_username")) ? SemanticStrings.loginErrorGenericMessage() : getString(StringRes.password_error));
    }

    /**
     * Hands over to the multi-event launcher
     */
    protected void restartApp() {
        MultiEventLauncher launcher = new MultiEventLauncher(this);
        launcher.launch();
    }

    @Override
    public void onError(String message) {

        // The dialog is built on the main thread. Errors that arrive while stopped or finishing
        // are dropped.
        AppUtil.runOnMainThread(() -> {
            // only show the dialog if the activity is visible
            if (!stopped && !isFinishing()) {

                // display the alert dialog
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setMessage(message);
                // The dialog is kept in the field so onStop can dismiss it.
                dialog = builder.create();

                // cannot access network
                if (AppConfig.isMultiEvent()) {

                    // In multi-event mode, try again redownloads the database, and OK resets
                    // content and restarts from the start class. Cancelling closes the loader.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes.internet_connection_required_schedule_try_again),
                            (dialog1, which) -> DatabaseManager.loadDatabase(getApplicationContext(), this, true));

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes.ok), (dialog1, which) -> {
                        ContentManager.reset();
                        AppUtil.restartActivityAs(this, getStartClass());
                    });

                    dialog.setOnCancelListener(dialog1 -> {
                        finish();
                    });

                } else {

                    // In single-event mode, quit closes the loader and try again starts a new
                    // download.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes.internet_connection_required_schedule_quit),
                            (dialog1, which) -> finish());

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(StringRes.internet_connection_required_schedule_try_again),
                            (dialog1, which) -> DatabaseManager.loadDatabase(getApplicationContext(), this));

                    dialog.setOnCancelListener(dialog2 -> finish());
                }

                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onUpgradeRequired() {
        AppUtil.runOnMainThread(() -> {
            if (!stopped && !isFinishing()) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setNeutralButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setMessage(getString(StringRes.schedule_update_database_error));

                Dialog dialog = builder.create();
                // Dismissal by any route also continues or closes, so the loader never waits
                // behind a closed dialog.
                dialog.setOnDismissListener(di -> proceedIfDatabaseReady());
                dialog.show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 213:
                // 342 continues and 300 closes the loader. Any other result, including a back
                // press, shows the intro again.
                if (resultCode == 342) {
                    setStep(LoadStep.INTRO_DONE);
                } else if (resultCode == 300) {
                    finish();
                } else {
                    // show the intro again
                    setStep(LoadStep.INTRO);
                }
        }
    }

    /**
     * Shows an update dialog if we need to update the Play Services
     *
     * @param isGooglePlayAvailableCode the code
     */
    final void showPlayServicesUpgradeDialog(final int isGooglePlayAvailableCode) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(String.format(getString(StringRes.google_play_services_upgrade_needed), getString(StringRes.app_name)));
        builder.setNegativeButton(StringRes.google_play_services_continue_without, (dialog, which) -> setStep(LoadStep.GOOGLE_MAPS_AVAILABLE_CHECKED));
        // Continuing without skips to GOOGLE_MAPS_AVAILABLE_CHECKED. Upgrading opens a second
        // dialog.
        builder.setPositiveButton(StringRes.google_play_services_upgrade, (dialog, which) -> {
            showPlayServicesErrorDialog(isGooglePlayAvailableCode);

        });

        builder.setCancelable(false);
        builder.create().show();
    }

    private void showPlayServicesErrorDialog(final int isGooglePlayAvailableCode) {
        Dialog errorDialog = c.h.a.b.c.e_2.a().a(this, isGooglePlayAvailableCode, 0);
        // close the loader once the error dialog has been dismissed
        errorDialog.setOnDismissListener(dialog -> finish());

        // Any dismissal of this dialog finishes the loader instead of continuing.
        errorDialog.show();
    }

    /**
     * Event bus subscriber method that is fired when the app database init tasks are complete
     *
     * @param event the fired appDbInitEvent
     */
    @com.squareup.otto.Subscribe
    public void onAppDbInitTasksComplete(AppDbInitEvent event) {
        try {
            // DATABASE_OPEN is set only when the theme download reports back. If the call throws,
            // the exception is logged and no step is set from here.
            ThemeFiles.downloadThemeFiles(result -> setStep(LoadStep.DATABASE_OPEN));
        } catch (Exception e) {
            Logger.exception("Loader", "Error while downloading theme files from the db", e);
        }
    }

    private void proceedIfDatabaseReady() {
        // If a database exists for the current name, the flow continues as if it had loaded;
        // otherwise the loader closes.
        boolean databaseReady = DatabaseManager.hasDbFile();
        if (databaseReady) {
            onComplete();
        } else {
            // no usable database, close the loader
            finish();
        }
    }

    @Override
    public void onFinished(boolean hasError) {
        // Loading ends with onComplete or onError, which carry the outcome.
    }

    @Override
    public void onComplete() {
        // stop and hide the progress dialog
        if (progressDialog != null && !stopped && !isFinishing()) {
            progressDialog.dismiss();
        }
        setStep(LoadStep.DATABASE_READY_TO_OPEN);
    }

    /**
     * The stored flag keeps the video from playing on later starts. After it is set, the picture
     * interstitial is checked.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // mark that the video has played
        Preferences.getInstance().putBoolean("com.selbero.azimov.Loader.PREF_VIDEO_PLAYED", true);

        // move to the next step
        setStep(LoadStep.SHOW_INTERSTITIAL_PICTURE);
    }

    @Override
    public void onInterstitialFinished() {
        // Only the first finish call advances the sequence. The flag is never cleared in this
        // class, so later calls are ignored.
        if (!interstitialRequested) {
            interstitialRequested = true;
            setStep(LoadStep.SAVE_INTERSTITIAL_SHOW_TIME);
        }
    }

    /**
     * Steps advance only through explicit setStep calls, and declaration order is not used. Which
     * steps share work depends on case order and fall-through in runStep.
     */
    protected enum LoadStep {
        START,
        SHOW_TERMS_OF_USE,
        TERMS_OF_USE_ACCEPTED,
        RUN_PRESTARTUP_ROUTER,
        SHOW_MULTI_EVENT_PICKER,
        LOGIN,
        SHOW_SPLASH,
        SPLASH_DISPLAYING,
        INIT_APP,
        APP_INITIATED,
        CHECK_APP_UPDATE,
        CHECK_DATABASE_AVAILABLE,
        DATABASE_AVAILABILITY_CHECKED,
        DATABASE_READY_TO_OPEN,
        DATABASE_OPEN,
        CHECK_SECURITY_UPDATE,
        CHECK_GOOGLE_MAPS_AVAILABLE,
        GOOGLE_MAPS_AVAILABLE_CHECKED,
        WAIT_FOR_SPLASH,
        SHOW_PASSWORD,
        SHOW_INTERSTITIAL_VIDEO,
        SHOW_INTERSTITIAL_PICTURE,
        SAVE_INTERSTITIAL_SHOW_TIME,
        INTRO,
        INTRO_DONE,
        PRELOAD_ASSETS,
        ROUTE_TO_FIRST_ACTIVITY
    }
}
