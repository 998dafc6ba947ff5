// Stand-in for Facebook's Profile under its full name (sign-in host, not rebuilt): the profile of
// the shrunk U, which a login result hands in.
package com.facebook;

import android.net.Uri;

public final class Profile extends U {
    public Profile(String id, String firstName, String lastName, String name, Uri linkUri) {
        super(id, firstName, lastName, name, linkUri);
    }
}
