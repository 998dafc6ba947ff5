/*
 * Collects device, build, configuration and database details into a mutable State and publishes a
 * new AppInfo built from it through an RxJava BehaviorSubject after each change. refresh fills the
 * fields and starts one FutureTask on the IO executor for AppUtil.getAdvertisingId. snapshot
 * copies that task's result into State only once the task is done, so this value can lag behind
 * the other fields. The setters and the two callbacks, from AppConfig and from the event bus
 * registered in the constructor, update single fields and then republish.
 */
package app.appinfo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.core.components.AppInfoSource;
import app.db.query.AppLog;
import app.db.query.DeviceIds;

import com.selbero.azimov.StringRes;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.model.Preferences;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Provider implementation of {@link AppInfoSource}.
 *
 * <p>Keeps an in-memory state of the app info and publishes a fresh {@link AppInfo} snapshot to observers on each
 * change. One value is computed asynchronously and picked up once its task has finished.
 */
public class AppInfoProvider implements AppInfoSource, AppConfig.ConfigListener {
    private final Context context;
    /**
     * Single mutable state shared by refresh, the setters and both callbacks; each publish builds
     * a new AppInfo from it.
     */
    private final State info = new State();
    /**
     * A BehaviorSubject keeps the last AppInfo and replays it to each new subscriber; it emits
     * nothing until the first publish.
     */
    private final io.reactivex.subjects.BehaviorSubject<AppInfo> infoSubject = io.reactivex.subjects.BehaviorSubject.create();
    /**
     * Set by refresh and cleared by applyPending once its result is stored; a later refresh
     * replaces it with a new task.
     */
    private FutureTask<String> pendingFuture;

    /**
     * Creates a new info provider and subscribes to configuration callbacks and bus events.
     *
     * @param context application context
     */
    public AppInfoProvider(Context context) {
        this.context = context;
        // Both registrations take effect here, so onDbVersionChanged and onAttendeeDbReady can run
        // before refresh has filled State.
        AppConfig.addListener(this);
        EventBus.register(this);
    }

    private void publish() {
        infoSubject.onNext(snapshot());
    }

    private void applyPending() {
        FutureTask<String> f = pendingFuture;
        // Polls without waiting: a task still running is left for a later snapshot, and get with a
        // zero timeout returns at once because isDone is already true.
        if (f != null && f.isDone() && !f.isCancelled()) {
            try {
                info.extra = f.get(0, TimeUnit.MILLISECONDS);
                pendingFuture = null;
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // On failure extra keeps its previous value and pendingFuture stays set.
                AppLog.error("AppInfoProvider", e.getMessage());
            }
        }
    }

    public AppInfo snapshot() {
        // Running applyPending first lets any snapshot pick up a finished task result, even when
        // nothing has published since refresh.
        applyPending();
        return new AppInfo(info);
    }

    @Override
    public void refresh() {
        Preferences prefs = Preferences.getInstance();
        PreferenceStore pref = PreferenceStore.getInstance();
        String installId = DeviceIds.getDeviceId(context);
        // A null device id is stored as an empty string, so installId is not null after refresh.
        info.installId = installId == null ? "" : installId;
        info.brand = Build.BRAND;
        info.device = Build.DEVICE;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.packageName = context.getPackageName();
        info.productVersion = context.getString(StringRes.product_version);
        info.buildVariant = AppUtil.getVersionName();
        info.buildNumber = AppUtil.getVersionCode();
        info.installSource = AppConfig.getInstallSource(context);
        info.flavor = AppConfig.getFlavor();
        info.baseUrl = Uri.parse(ApiEndpoint.getBaseUrl());
        info.metric = DatabaseManager.getDbVersion();
        info.attendeeDbInfo = AttendeeSync.getInstance().queryVersion(context);

        // These keys must match the ones written by setClusterGroup and setAttendeeGroup; the
        // cluster group lives in PreferenceStore and the group code in Preferences, so each is
        // read from the store it was written to.
        info.clusterGroup = pref.getString("app_info_cluster_group",
                context.getString(StringRes.cluster_group));
        info.attendeeGroupCode = prefs.getString("app_info_attendee_group_code", "");

        // The publish below does not wait for this task: its snapshot carries the new value only
        // if the task has already finished, otherwise the value appears in the first snapshot
        // taken after it completes.
        pendingFuture = new FutureTask<>(AppUtil::getAdvertisingId);
        TaskExecutor.getIo().execute(pendingFuture);
        publish();
    }

    public void setClusterGroup(String clusterGroup) {
        // A null argument falls back to the same string resource that refresh uses as its default,
        // and that fallback is both stored and persisted.
        if (clusterGroup == null) {
            clusterGroup = context.getString(StringRes.cluster_group);
        }
        info.clusterGroup = clusterGroup;
        PreferenceStore.getInstance().putString("app_info_cluster_group", clusterGroup);
        publish();
    }

    public void setFlavor(String flavor) {
        info.flavor = flavor;
        publish();
    }

    public void setAttendeeGroup(String groupCode) {
        info.attendeeGroupCode = groupCode;
        // No null fallback here: the code is stored and passed to putString as given.
        Preferences.getInstance().putString("app_info_attendee_group_code", groupCode);
        publish();
    }

    @Override
    public void onDbVersionChanged() {
        info.metric = DatabaseManager.getDbVersion();
        publish();
    }

    public io.reactivex.Observable<AppInfo> observeInfo() {
        return infoSubject;
    }

    /**
     * Called through the bus registered in the constructor when an AttendeeSync.DbAttachedEvent is
     * posted; it re-queries only the attendee database info.
     */
    @com.squareup.otto.Subscribe
    public void onAttendeeDbReady(AttendeeSync.DbAttachedEvent event) {
        info.attendeeDbInfo = AttendeeSync.getInstance().queryVersion(context);
        publish();
    }

    /**
     * refresh sets every field except extra, which only applyPending writes.
     */
    static class State {
        String installId;
        String brand;
        String device;
        String model;
        String osVersion;
        String packageName;
        String productVersion;
        String buildVariant;
        int buildNumber;
        String flavor;
        String installSource;
        Uri baseUrl;
        /**
         * Holds DatabaseManager.getDbVersion(), read again by refresh and by onDbVersionChanged.
         */
        int metric;
        String attendeeDbInfo;
        String extra;
        String clusterGroup;
        String attendeeGroupCode;
    }
}
