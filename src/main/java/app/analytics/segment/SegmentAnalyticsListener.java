/*
 * Implements AnalyticsListener around an optional client of type p built by SegmentClientFactory.
 * start builds the client, writes privacy fields into its context data and records an install or
 * update. stop calls g() on the client and empties the holder, so calls that arrive before start,
 * after stop, or with an empty write key do nothing. reset, identify, trackEvent, track, screen
 * and group pass through runWith, which rewrites the context data from the current anonymous
 * setting, runs the call, then calls a() on the client when both Sources checks pass. The holder
 * and groupId are shared between calls and guarded by the instance lock.
 */
package app.analytics.segment;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AnalyticsComponent;
import app.analytics.core.AnalyticsListener;
import app.analytics.core.AnalyticsSettings;
import app.analytics.core.Event;
import app.analytics.core.Screen;
import app.analytics.core.Trackable;
import app.appinfo.AppInfo;
import app.appinfo.AppInfoProvider;
import app.appinfo.DebugSettings;
import app.roles.store.AccountLink;
import app.roles.store.SyncSnapshot;
import app.roles.store.TokenAccountLink;
import app.roles.store.UserProfile;

import com.annimon.stream.Optional;
import c.l.a.V;
import c.l.a.ea;
import c.l.a.fa;
import c.l.a.p;
import c.l.a.q;

import com.selbero.azimov.model.PreferenceStore;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.DebugFlags;

import java.util.Set;

/**
 * Segment listener.
 */
public class SegmentAnalyticsListener implements AnalyticsListener {

    /**
     * Empty before start, after stop and when no write key is set; it is read and replaced only
     * through the synchronized getHolder and setHolder.
     */
    private Optional<p> trackerHolder = Optional.empty();
    private final SegmentClientFactory factory;
    /**
     * Either null or "<environment>:::<accountId>", and written only by updateGroupId.
     */
    private String groupId = null;
    private final AppInfoProvider infoProvider;
    private final AnalyticsComponent component;
    /**
     * Gathers the static lookups behind one object, which the package-private constructor accepts
     * in place of new Sources().
     */
    private final Sources sources;

    public SegmentAnalyticsListener(
            final Context context,
            final SegmentApiKeyProvider provider,
            final AppInfoProvider infoProvider,
            final AnalyticsComponent component
    ) {
        this(
                SegmentClientFactory.create(context).withWriteKey(provider.getApiKey()),
                infoProvider,
                component,
                new Sources()
        );
    }

    private synchronized void setHolder(final Optional<p> holder) {
        trackerHolder = holder;
    }

    /**
     * Compares the stored build with getAppVersion(). No stored build (read as -1) sends
     * Application Installed; a stored 41 with a current 42 sends Application Updated with the
     * previous values; equal builds send nothing.
     */
    private void trackLifecycle(final p tracker) {
        final AppInfo appInfo = infoProvider.snapshot();
        final String version = appInfo.getPlatform();
        final int build = appInfo.getAppVersion();
        final SharedPreferences preferences = sources.getPreferences();
        final String currentVersion = preferences
                .getString("com.pritelor.analytics2.data.segment.version", null);
        final int currentBuild = preferences
                .getInt("com.pritelor.analytics2.data.segment.build", -1);
        // app installed
        if (currentBuild == -1) {
            final V properties = new V();
            properties.b_5("version", version);
            properties.b_5("build", build);
            tracker.a("Application Installed", properties);
        }
        // app updated
        else if (build != currentBuild) {
            final V properties = new V();
            properties.b_5("version", version);
            properties.b_5("build", build);
            properties.b_5("previous_version", currentVersion);
            properties.b_5("previous_build", currentBuild);
            tracker.a("Application Updated", properties);
        }
        // Written in every case, so the next start compares against this run; apply() saves
        // asynchronously.
        preferences.edit()
                .putString("com.pritelor.analytics2.data.segment.version", version)
                .putInt("com.pritelor.analytics2.data.segment.build", build)
                .apply();
    }

    private synchronized Optional<p> getHolder() {
        return trackerHolder;
    }

    /**
     * Both Sources checks must hold; this gates the a() call at the end of runWith and in flush.
     */
    private boolean isTrackingEnabled() {
        return sources.isAnalyticsEnabled() && sources.isAdTrackingAllowed();
    }

    synchronized void init() {
        // May be empty; context and lifecycle tracking are applied to the new client before
        // setHolder publishes it, and getHolder waits on the same lock meanwhile.
        final Optional<p> holder = factory.build();
        holder.ifPresent((p c) -> {
            applyContextInfo(c);
        });
        holder.ifPresent((p c) -> trackLifecycle(c));
        setHolder(holder);
    }

    /**
     * On reset we want to make sure we clear the group id.
     */
    @Override
    public void reset() {
        // Passing a null snapshot clears groupId before f() is called on the client.
        updateGroupId((SyncSnapshot) null, null);
        runWith(tracker -> tracker.f());
    }

    /**
     * Flushes only while tracking is allowed, as runWithFlag does.
     */
    @Override
    public void flush() {
        // Unlike runWith, this does not rewrite the context data first.
        if (isTrackingEnabled()) {
            getHolder().ifPresent((p c) -> c.a());
        }
    }

    SegmentAnalyticsListener(
            final SegmentClientFactory factory,
            final AppInfoProvider infoProvider,
            final AnalyticsComponent component,
            final Sources sources) {
        this.factory = factory;
        this.infoProvider = infoProvider;
        this.component = component;
        this.sources = sources;
    }

    //------------- Run with Overrides. -------------//

    private void runWith(final com.annimon.stream.function.Consumer<p> func) {
        // Always passes false, so the trailing a() call depends only on isTrackingEnabled.
        runWithFlag(func, false);
    }

    private void runWithFlag(final com.annimon.stream.function.Consumer<p> func, boolean allowNoPurpose) {
        final Optional<p> holder = getHolder();
        // Re-applied on each call, so a change to the anonymous setting takes effect on the next
        // call without rebuilding the client.
        holder.ifPresent((p c) -> {
            applyContextInfo(c);
        });
        holder.ifPresent(func);
        // flush only when not suppressed by the flag and tracking is allowed
        holder.executeIfPresent(p -> {
            if (!allowNoPurpose && isTrackingEnabled()) {
                p.a();
            }
        });
    }

    @Override
    public void start() {
        init();
    }

    @Override
    public void identify(final SyncSnapshot user) {
        runWith(c -> {
            SyncSnapshot _user = user;
            final AnalyticsSettings settings = component.getSettings();
            // In anonymous mode the user is dropped: groupId becomes null and no traits or
            // externalIds are added, but the appInfo context still is.
            if (settings.isAnonymous()) {
                _user = null;
            }
            final AppInfo appInfo = infoProvider.snapshot();
            updateGroupId(_user, appInfo);
            final ea map = new ea();
            addUserTraits(map, _user);
            addExternalIds(map, _user);
            addAppContext(map, appInfo, settings);
            c.b(groupId, map, null);
        });
    }

    @Override
    public void trackEvent(final Trackable trackable) {
        // A null trackable is ignored before the client is touched; its properties are copied into
        // a fresh ea.
        if (trackable != null) {
            runWith(c -> {
                final ea properties = new ea();
                properties.putAll(trackable.getProperties());
                c.a(trackable.getId(), properties, null);
            });
        }
    }

    @Override
    public void track(final Event event) {
        runWith(c -> {
            final AnalyticsSettings settings = component.getSettings();
            final AppInfo appInfo = infoProvider.snapshot();
            final ea context = new ea();
            addAppContext(context, appInfo, settings);
            final V properties = new V();
            // Context entries are copied before the event properties, so on a shared key the
            // event's value is the one copied last.
            properties.putAll(context);
            properties.putAll(event.getProperties());
            c.a(event.getName(), properties);
        });
    }

    @Override
    public void stop() {
        // Shuts the current client down, then resets the holder to Optional.empty(), the same value used
        // before init and when no write key is set.
        runWith(c -> c.g());
        setHolder(Optional.empty());
    }

    @Override
    public void screen(final Screen trackable) {
        runWith(c -> {
            final V properties = new V();
            properties.put("title", trackable.getTitle());
            properties.put("path", trackable.getPath());
            properties.put("traits", trackable.getTraits());
            c.a(trackable.getCategory(), trackable.getName(), properties);
        });
    }

    @Override
    public void group(final SyncSnapshot snapshot) {
        runWith(c -> {
            // Anonymous mode passes null, which clears groupId so a() is skipped; otherwise
            // environment "prod" and account 17 give "prod:::17".
            updateGroupId(
                    component.getSettings().isAnonymous() ? null : snapshot,
                    infoProvider.snapshot()) ;
            // Read into a local after the update, and a() receives it only when it is non-null.
            final String groupId = this.groupId;
            if (groupId != null) {
                c.a(groupId);
            }
        });
    }

    private void addUserTraits(
            final ea map,
            final SyncSnapshot snapshot
    ) {
        if (snapshot != null) {
            // Nothing is added for a null snapshot; the name and email fields also need a present
            // profile.
            map.b_5("rawEbId", snapshot.getAccountId());
            final Optional<UserProfile> profile = snapshot.getUser();
            if (profile.isPresent()) {
                final UserProfile user = profile.get();
                map.b_5("firstName", user.getFirstName());
                map.b_5("lastName", user.getLastName());
                map.b_5("email", user.getEmail());
            }
        }
    }

    private synchronized void updateGroupId(
            SyncSnapshot snapshot,
            final AppInfo info) {
        // Either argument null clears the id; reset passes both as null.
        if (snapshot == null || info == null) {
            groupId = null;
        } else {
            groupId = info.getEnvironment() + ":::" + snapshot.getAccountId();
        }
    }

    void addExternalIds(
            final ea context,
            final SyncSnapshot snapshot) {
        if (snapshot != null) {
            final Set<AccountLink> links = snapshot.getLinks();
            final ea ids = new ea();
            for (final AccountLink link: links) {
                // Links of type TokenAccountLink are left out; the externalIds entry is still
                // added when no link remains.
                if (link instanceof TokenAccountLink) {
                    continue;
                }
                ids.b_5(link.getProviderId(), link.getUserId());
            }
            context.b_5("externalIds", ids);
        }
    }

    void addAppContext(
            final ea context,
            final AppInfo appInfo,
            final AnalyticsSettings settings) {
        // Disabled wins over anonymous: privacySetting is "off" when analytics is off, "anonymous"
        // when it is on and anonymous, and "full" otherwise.
        String sync = "full";
        if (!settings.isEnabled()) {
            sync = "off";
        } else if (settings.isAnonymous()) {
            sync = "anonymous";
        }
        final ea appInfoContext = new ea();
        appInfoContext.b_5("appCode", appInfo.getAppCode());
        appInfoContext.b_5("eventCode", appInfo.getEventCode());
        appInfoContext.b_5("scheduleDbVersion", appInfo.getScheduleDbVersion());
        appInfoContext.b_5("attendeeDbVersion", appInfo.getAttendeeDbVersion());
        appInfoContext.b_5("eventbaseHostProtocol", appInfo.getBaseUri().getScheme());
        appInfoContext.b_5("eventbaseHost", appInfo.getBaseUri().getHost());
        appInfoContext.b_5("privacySetting", sync);
        context.b_5("appInfo", appInfoContext);
    }

    private void applyContextInfo(final p tracker) {
        final boolean isAnonymous = component.getSettings().isAnonymous();
        final q contextData = tracker.b();
        final fa deviceInfo = contextData.a();
        // Anonymous mode blanks ip and userId, forces adTrackingEnabled to false and removes
        // advertisingId and id. Otherwise advertisingId comes from getEventId, and
        // adTrackingEnabled is true only when that value is non-empty.
        if (isAnonymous) {
            contextData.put("ip", "anonymous");
            contextData.put("userId", "");
            deviceInfo.put("adTrackingEnabled", false);
            deviceInfo.remove("advertisingId");
            deviceInfo.remove("id");
        } else {
            final AppInfo info = infoProvider.snapshot();
            final String adId = info.getEventId();
            deviceInfo.put("advertisingId", adId);
            deviceInfo.put("adTrackingEnabled", AppUtil.isNotEmpty(adId));
            deviceInfo.put("id", info.getDeviceId());
        }
        // Set in both branches as the inverse of the anonymous flag.
        contextData.put("userTracking", !isAnonymous);
    }

    static class Sources {

        SharedPreferences getPreferences() {
            return PreferenceStore.getInstance().getSharedPreferences();
        }

        boolean isAnalyticsEnabled() {
            return DebugFlags.isEnabled();
        }

        boolean isAdTrackingAllowed() {
            return DebugSettings.getInstance().isAnalyticsInstantSync();
        }
    }
}
