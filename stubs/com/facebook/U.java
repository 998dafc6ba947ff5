// Stand-in for Facebook's Profile under its shrunk name (sign-in host, not rebuilt): the signed-in
// user's profile. n() is the current profile (null until a login result hands one in); a(profile)
// makes a profile current and tells the profile trackers (Y) when it changes; m() drops the profile
// when nobody is signed in (there is no server to fetch one from). Every profile is a Profile.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class U {
    private static U current;
    private static final List<Y> trackers = new ArrayList<>();

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String name;
    private final Uri linkUri;

    U(String id, String firstName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = name;
        this.linkUri = linkUri;
    }

    /** fetchProfileForCurrentAccessToken */
    public static void m() {
        if (b_2.n() == null) {
            a(null);
        }
    }

    /** getCurrentProfile */
    public static U n() {
        synchronized (U.class) {
            return current;
        }
    }

    /** setCurrentProfile */
    public static void a(U profile) {
        U old;
        List<Y> toTell;
        synchronized (U.class) {
            old = current;
            if (Objects.equals(old, profile)) {
                return;
            }
            current = profile;
            toTell = new ArrayList<>(trackers);
        }
        for (Y tracker : toTell) {
            tracker.a(old, profile);
        }
    }

    static synchronized void track(Y tracker) {
        if (!trackers.contains(tracker)) {
            trackers.add(tracker);
        }
    }

    static synchronized void untrack(Y tracker) {
        trackers.remove(tracker);
    }

    static synchronized boolean isTracked(Y tracker) {
        return trackers.contains(tracker);
    }

    public String getId() {
        return id;
    }

    /** getFirstName */
    public String o() {
        return firstName;
    }

    /** getLastName */
    public String q() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    /** getLinkUri */
    public Uri r() {
        return linkUri;
    }

    /** getProfilePictureUri */
    public Uri a(int width, int height) {
        return com.facebook.c.O.a(id, width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof U)) {
            return false;
        }
        U other = (U) o;
        return Objects.equals(id, other.id) && Objects.equals(firstName, other.firstName)
                && Objects.equals(lastName, other.lastName) && Objects.equals(name, other.name)
                && Objects.equals(linkUri, other.linkUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, firstName, lastName, name, linkUri);
    }
}
