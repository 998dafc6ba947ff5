// Stand-in for Facebook's AccessToken under its shrunk name (sign-in host, not rebuilt): a sign-in
// token with its user, granted and declined permissions and expiry. n() is the current token (null
// until a login result is handed in); a(token) makes a token current and tells the access token
// trackers (k_2) when it changes. Every token is an AccessToken.
package com.facebook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Making a token current in this stub only keeps it in memory and calls each tracking k_2 directly
 * on the calling thread. The real AccessToken instead saves the token through its token manager
 * and reaches its trackers by a local broadcast.
 */
public class b_2 {
    private static b_2 current;
    private static final List<k_2> trackers = new ArrayList<>();

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final long expiresAtMillis;

    b_2(String token, String userId, Collection<String> permissions,
        Collection<String> declinedPermissions, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(
                permissions == null ? new HashSet<>() : new HashSet<>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(
                declinedPermissions == null ? new HashSet<>() : new HashSet<>(declinedPermissions));
        this.expiresAtMillis = expiresAtMillis;
    }

    /** getCurrentAccessToken */
    public static b_2 n() {
        synchronized (b_2.class) {
            return current;
        }
    }

    /** setCurrentAccessToken */
    public static void a(b_2 token) {
        b_2 old;
        List<k_2> toTell;
        synchronized (b_2.class) {
            old = current;
            if (Objects.equals(old, token)) {
                return;
            }
            current = token;
            toTell = new ArrayList<>(trackers);
        }
        for (k_2 tracker : toTell) {
            tracker.a(old, token);
        }
    }

    static synchronized void track(k_2 tracker) {
        if (!trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    static synchronized void untrack(k_2 tracker) {
        trackers.remove(tracker);
    }

    static synchronized boolean isTracked(k_2 tracker) {
        return trackers.contains(tracker);
    }

    /** isExpired */
    public boolean v() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    /** getPermissions */
    public Set<String> r() {
        return permissions;
    }

    /** getDeclinedPermissions */
    public Set<String> o() {
        return declinedPermissions;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof b_2)) {
            return false;
        }
        b_2 other = (b_2) o;
        return Objects.equals(token, other.token) && Objects.equals(userId, other.userId)
                && permissions.equals(other.permissions)
                && declinedPermissions.equals(other.declinedPermissions)
                && expiresAtMillis == other.expiresAtMillis;
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, userId, permissions, declinedPermissions, expiresAtMillis);
    }
}
