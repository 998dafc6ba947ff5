/*
 * Keeps one in-memory SyncSnapshot of the signed-in account: its profile, its roles and its linked
 * credentials. start queues a background load that builds the snapshot from preference stores and
 * the role database. Later public calls replace or update the snapshot and write the same data
 * back to the preferences; role changes also go through RoleSyncer. All reads and writes of the
 * snapshot lock this instance, and event bus messages trigger a profile refresh or a reopen of the
 * role store.
 */
package app.roles.store;

import android.util.Log;

import app.appinfo.Product;
import app.core.components.AppInfoSource;
import com.selbero.azimov.events.SyncDoneEvent;
import com.selbero.azimov.interfaces.PreferenceStore;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.Attendee;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.userdata.UserDataDatabase;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.PushTagManager2;
import com.selbero.azimov.services.SyncPrefs;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.HashUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import net.sqlcipher.database.SQLiteDatabase;

public class SyncManager implements AppInfoSource {

    private static final String logTag = "A";

    /**
     * Gathers every preference and database access, so another SyncStorage can be passed to the
     * package constructor.
     */
    private final SyncStorage storage;
    private final ExecutorService executor;

    /**
     * Guarded by this instance's lock. It is null until the load or a replace sets it, and again
     * after clear.
     */
    private SyncSnapshot snapshot;
    /**
     * Opened on first use by getStore or pushSnapshot, and reopened on logout.
     */
    private RoleStore store;

    /**
     * Uses the shared IO executor, so loading and profile refreshes run off the calling thread.
     */
    public SyncManager() {
        this(new SyncStorage(), TaskExecutor.getIo().getExecutorService());
    }

    /**
     * Runs on the executor, so start returns before the snapshot exists and getCurrent can return
     * null until then.
     */
    private void loadSnapshot() {
        executor.submit(() -> {
            // The store is opened on first use, and a logout event reopens it. A failed role read
            // is logged and the snapshot is still built from prefs, with no roles.
            List<Role> attendees;
            try {
                // blockingGet holds the executor thread until the roles have been read.
                attendees = getStore().getRoles().toList().blockingGet();
            } catch (RuntimeException e) {
                Log.e(logTag, "Loading roles failed", e);
                attendees = new ArrayList<>();
            }

            String userId = storage.getCurrentUserId();
            PreferenceStore sync = storage.getSyncPrefs(userId);
            long accountId = sync.getLong2("Sync_user_id", -1L);
            // With no stored account id the task ends here and the snapshot stays null.
            if (-1L == accountId) {
                return;
            }

            // user profile
            PreferenceStore prefs = storage.getProfilePrefs();

            // Missing profile keys read as empty strings, not null.
            String handle = prefs.getString2("external_user_first_name", "");
            String last = prefs.getString2("external_user_last_name", "");
            String full = prefs.getString2("external_user_profile_name", "");
            String profileUrl = prefs.getString2("external_user_picture_url", "");
            String profileBig = prefs.getString2("external_user_picture_big_url", "");
            String email = prefs.getString2("external_user_profile_email", "");

            UserProfile user = new JsonUserProfile(handle, last, full, profileUrl, profileBig, email);

            // account links
            List<AccountLink> credentials = new ArrayList<>();

            String token = sync.getString2("Sync_token", "");
            String refresh = sync.getString2("Sync_refresh_token", "");
            long expiresAt = sync.getLong2("Sync_token_expires", 0L);
            // The token link is added whenever an account id exists, even if the token itself is
            // empty.
            credentials.add(new TokenAccountLink(accountId, token, refresh, expiresAt));

            // external provider session
            PreferenceStore external = storage.getExternalPrefs();
            String externalId = external.getString2("external_provider_id", "");
            String externalUserId = external.getString2("external_user_id", "");
            // The external session is added only when both the provider id and the provider user
            // id are present.
            if (AppUtil.isNotEmpty(externalId) && AppUtil.isNotEmpty(externalUserId)) {
                String externalToken = external.getString2("external_token", "");
                long externalExpires = external.getLong2("external_token_expires", 0L);
                String externalRefresh = external.getString2("external_refresh_token", "");
                credentials.add(new AuthSession(externalId, externalUserId, externalToken, externalRefresh, externalExpires));
            }

            // social network id, stored as "<provider>:::<user id>"
            PreferenceStore social = storage.getSocialPrefs();
            String socialNetworkId = social.getString2("Sync_social_network_id", "");
            if (AppUtil.isNotEmpty(socialNetworkId) && socialNetworkId.contains(":::")) {
                String[] parts = socialNetworkId.split(":::");
                // Exactly two parts are needed: "x:::42" gives ["x","42"], while "x:::" splits to
                // one part because Java drops trailing empty strings, so no link is added.
                if (parts.length == 2) {
                    credentials.add(new SocialAccountLink(parts[0], parts[1]));
                }
            }

            setSnapshot(new SyncSnapshot(accountId, user, attendees, credentials));
        });
    }

    private synchronized SyncSnapshot getSnapshot() {
        return snapshot;
    }

    /**
     * Synchronized so that two callers cannot each open a store.
     */
    private synchronized RoleStore getStore() {
        if (store == null) {
            store = storage.openStore();
        }
        return store;
    }

    /**
     * Rebuilds the profile from the attendee row of the current account and stores it through
     * updateUser. Nothing happens when there is no snapshot, the account id is -1 or the attendee
     * is not valid.
     */
    private void refreshAttendeeProfile() {
        executor.submit(() -> {
            SyncSnapshot previous = getSnapshot();
            if (previous == null || -1 == previous.getAccountId()) return;

            // update attendee profile by reading again from db
            Attendee attendee = new Attendee(previous.getAccountId());
            if (!attendee.isValid()) return;

            String handle = attendee.getFirstName();
            String last = attendee.getLastName();
            String full = attendee.name();
            String profileUrl = attendee.getPictureUrl();
            String profileBig = attendee.getPictureBigUrl();
            String email = attendee.getField("has_email");
            // The email is used only when the has_email field is "1"; otherwise it becomes an
            // empty string, which saveUserProfile then writes as has_email "0".
            if (AppUtil.isNotEmpty(email) && email.equals("1")) {
                email = attendee.getField("email");
            } else {
                email = "";
            }

            UserProfile user = new JsonUserProfile(handle, last, full, profileUrl, profileBig, email);
            updateUser(previous.getAccountId(), user);
        });
    }

    /**
     * Starts a role sync and returns at once. Errors are only logged, and SyncDoneEvent is posted
     * only when the sync completes.
     */
    private void pushSnapshot(long userId, String accountId, List<Role> attendees) {
        if (store == null) {
            store = storage.openStore();
        }

        // Sync prefs are looked up by the string account id, while the roles go under the numeric
        // user id.
        new RoleSyncer(
                storage.getSyncPrefs(accountId),
                store,
                storage.getAccountService())
                .syncRoles(userId, attendees)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(declaration -> {
                }, throwable -> {
                    Log.d(logTag, "Role sync failed", throwable);
                }, () -> {
                    EventBus.post(new SyncDoneEvent());
                });
    }

    /**
     * After clear, a load that is still running can set the snapshot again, because setSnapshot
     * writes only when the field is null.
     */
    public synchronized void clear() {
        snapshot = null;
    }

    @Override
    public void start() {
        // The load is queued before registering, so event handlers can run before the snapshot is
        // ready and find it null.
        loadSnapshot();
        EventBus.register(this);
    }

    public SyncSnapshot getCurrent() {
        return getSnapshot();
    }

    @com.squareup.otto.Subscribe
    public void onAttendeeDbReady(AttendeeSync.DbAttachedEvent event) {
        refreshAttendeeProfile();
    }

    /**
     * Swaps in a freshly opened store so that later role reads and syncs use the database after
     * logout.
     */
    @com.squareup.otto.Subscribe
    public synchronized void onAttendeeLogout(AttendeeSync.LogoutCompleteEvent event) {
        store = storage.openStore();
    }

    @com.squareup.otto.Subscribe
    public void onAttendeeProfileUpdated(AttendeeSync.DataChangedEvent event) {
        refreshAttendeeProfile();
    }

    /**
     * Returns the snapshot only when it belongs to the given account; otherwise, or when none is
     * loaded, it returns null.
     */
    public SyncSnapshot findSnapshot(long accountId) {
        SyncSnapshot previous = getSnapshot();
        if (previous == null) {
            return null;
        }

        if (previous.getAccountId() == accountId) {
            return previous;
        }

        return null;
    }

    /**
     * Sets the snapshot even if one exists, then writes the profile, starts the role sync and
     * saves each link. The string account id chooses the sync prefs that the token link is written
     * to.
     */
    public synchronized void replaceSnapshot(long userId, String accountId, UserProfile user, List<Role> attendees, List<AccountLink> links) {
        snapshot = new SyncSnapshot(userId, user, attendees, links);

        saveUserProfile(user);

        pushSnapshot(userId, accountId, attendees);

        for (AccountLink link : links) {
            saveLink(accountId, link);
        }
    }

    /**
     * Changes the existing profile in place and returns it: each non-null field of changes
     * replaces its counterpart, and null fields keep the old value. An empty string is not null,
     * so it does overwrite. Equal profiles are returned untouched.
     */
    public UserProfile mergeUser(UserProfile existing, UserProfile changes) {
        if (existing.equals(changes)) {
            return existing;
        }

        String handle = changes.getFirstName();
        String last = changes.getLastName();
        String full = changes.getFullName();
        String profileUrl = changes.getPictureUrl();
        String profileBig = changes.getPictureBigUrl();
        String email = changes.getEmail();
        if (handle != null) {
            existing.setFirstName(handle);
        }
        if (last != null) {
            existing.setLastName(last);
        }
        if (full != null) {
            existing.setFullName(full);
        }
        if (profileUrl != null) {
            existing.setPictureUrl(profileUrl);
        }
        if (profileBig != null) {
            existing.setPictureBigUrl(profileBig);
        }
        if (email != null) {
            existing.setEmail(email);
        }

        return existing;
    }

    /**
     * Keeps the roles and links of the current snapshot. With no snapshot it starts from no roles
     * and no links. Only the profile is written to the preferences.
     */
    public synchronized void updateUser(long userId, UserProfile user) {
        if (user == null) {
            return;
        }

        SyncState syncState = new SyncState();
        syncState.load(snapshot);
        snapshot = new SyncSnapshot(userId, user, syncState.attendees, syncState.credentials);

        saveUserProfile(user);
    }

    public synchronized void updateAttendees(long userId, String accountId, List<Role> attendees) {
        // The role sync starts before the snapshot is updated; the profile and links are carried
        // over from the current snapshot.
        pushSnapshot(userId, accountId, attendees);

        SyncState syncState = new SyncState();
        syncState.load(snapshot);
        snapshot = new SyncSnapshot(userId, syncState.socialNetwork, attendees, syncState.credentials);
    }

    public synchronized void updateLinks(long userId, String accountId, Collection<AccountLink> credentials) {
        SyncState syncState = new SyncState();
        syncState.load(snapshot);

        // getLinks returns a new set, so changing it leaves the old snapshot as it was.
        Set<AccountLink> merged = syncState.credentials;
        // Links are equal by class and provider, and add does not replace an equal element, so old
        // entries are removed first; otherwise a new token link with a fresh token would leave the
        // old one in place.
        merged.removeAll(credentials);
        merged.addAll(credentials);

        snapshot = new SyncSnapshot(userId, syncState.socialNetwork, syncState.attendees, merged);

        // Every merged link is written again, not only the new ones.
        for (AccountLink link : merged) {
            saveLink(accountId, link);
        }
    }

    /**
     * Null fields are skipped, so they keep their stored values. Each field goes to the profile
     * prefs and, except the full name, to the user data as well.
     */
    private void saveUserProfile(UserProfile user) {
        if (user == null) {
            return;
        }

        String profileUrl = user.getPictureUrl();
        String profileBig = user.getPictureBigUrl();
        String email = user.getEmail();

        String handle = user.getFirstName();
        String last = user.getLastName();
        String full = user.getFullName();

        PreferenceStore ext = storage.getProfilePrefs();
        if (profileUrl != null) {
            ext.putString2("external_user_picture_url", profileUrl);
            SyncPrefs.setUserData("picture_url", profileUrl);
        }
        if (profileBig != null) {
            ext.putString2("external_user_picture_big_url", profileBig);
            SyncPrefs.setUserData("picture_big_url", profileBig);
        }
        if (email != null) {
            ext.putString2("external_user_profile_email", email);

            // Gives "1" for a non-empty email and "0" for an empty one.
            String hasEmail = Integer.valueOf(AppUtil.isNotEmpty(email) ? 1 : 0).toString();
            SyncPrefs.setUserData("has_email", hasEmail);
            SyncPrefs.setUserData("email", email);
        }
        if (handle != null) {
            ext.putString2("external_user_first_name", handle);
            SyncPrefs.setUserData("first_name", handle);
        }
        if (last != null) {
            ext.putString2("external_user_last_name", last);
            SyncPrefs.setUserData("last_name", last);
        }
        if (full != null) {
            ext.putString2("external_user_profile_name", full);
        }
    }

    /**
     * Picks the preference keys by the runtime type of the link; links of any other type are not
     * saved.
     */
    private void saveLink(String accountId, AccountLink cred) {
        if (cred instanceof TokenAccountLink) {
            PreferenceStore sync = storage.getSyncPrefs(accountId);

            String userId = cred.getUserId();
            sync.putLong2("Sync_user_id",
                    HashUtils.parseLongOr(userId, -1L));

            String token = cred.getToken();
            sync.putString2("Sync_token", token);

            long expiresAt = cred.getExpiresAt();
            sync.putLong2("Sync_token_expires", expiresAt);

            String refreshToken = cred.getRefreshToken();
            sync.putString2("Sync_refresh_token", refreshToken);
        } else if (cred instanceof AuthSession) {
            PreferenceStore external = storage.getExternalPrefs();

            String providerId = cred.getProviderId();
            external.putString2("external_provider_id", providerId);

            String token = cred.getToken();
            external.putString2("external_token", token);

            long expiresAt = cred.getExpiresAt();
            external.putLong2("external_token_expires", expiresAt);

            String refreshToken = cred.getRefreshToken();
            external.putString2("external_refresh_token", refreshToken);

            String providerUserId = cred.getUserId();
            external.putString2("external_user_id", providerUserId);
        } else if (cred instanceof SocialAccountLink) {
            String providerId = cred.getProviderId();
            String userId = cred.getUserId();

            // Written in the same "<provider>:::<user id>" form that loadSnapshot splits.
            String socialNetworkId = providerId + ":::" + userId;
            storage.getSocialPrefs().putString2("Sync_social_network_id", socialNetworkId);
        }
    }

    private synchronized void setSnapshot(SyncSnapshot snapshot) {
        // A snapshot set while loading ran is newer than the prefs read by the load.
        if (this.snapshot == null) {
            this.snapshot = snapshot;
        }
    }

    static class SyncStorage {
        PreferenceStore getSyncPrefs(String accountId) {
            return SyncPrefs.getPrefs(accountId);
        }

        String getCurrentUserId() {
            return AppConfig.getUserId();
        }

        PreferenceStore getExternalPrefs() {
            return SyncPrefs.getExternalPrefs();
        }

        PreferenceStore getProfilePrefs() {
            // Profile and external session keys share one store, because both getters return
            // SyncPrefs.getExternalPrefs().
            return SyncPrefs.getExternalPrefs();
        }

        PushTagManager2 getAccountService() {
            return Product.getInstance().getComponent(PushTagManager2.class);
        }

        PreferenceStore getSocialPrefs() {
            return com.selbero.azimov.model.PreferenceStore.getInstance();
        }

        RoleStore openStore() {
            UserDataDatabase udb = UserDataDatabase.getInstance();
            // The RoleTable migration runs before the writable database is opened, so the role
            // table is in place for DefaultRoleStore.
            udb.runMigration(new RoleTable());
            SQLiteDatabase db = udb.getWritableDb();
            return new DefaultRoleStore(db);
        }
    }

    /**
     * Takes the storage and executor as arguments, so either can be replaced.
     */
    SyncManager(SyncStorage storage, ExecutorService executor) {
        this.storage = storage;
        this.executor = executor;
    }

    /**
     * Copies the parts of a snapshot that an update keeps. When there is no snapshot it supplies a
     * null profile, an empty role list and an empty link set.
     */
    private class SyncState {
        private UserProfile socialNetwork = null;
        private List<Role> attendees = new ArrayList<>();
        private Set<AccountLink> credentials = new HashSet<>();

        public SyncState load(SyncSnapshot snapshot) {
            if (snapshot != null) {
                // An empty Optional becomes null, and the new SyncSnapshot turns that back into an
                // empty Optional.
                socialNetwork = snapshot.getUser().orElse(null);
                attendees = snapshot.getAttendees();
                credentials = snapshot.getLinks();
            }

            return this;
        }
    }
}
