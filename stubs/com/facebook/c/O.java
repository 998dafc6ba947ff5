// Stand-in for Facebook's ImageRequest under its shrunk name (sign-in host, not rebuilt): the
// address of a user's profile picture at a size (the address only; nothing is fetched).
package com.facebook.c;

import android.net.Uri;

public final class O {
    private O() {
    }

    /** getProfilePictureUri */
    public static Uri a(String userId, int width, int height) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(userId == null ? "" : userId)
                .appendPath("picture");
        if (height > 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }
        if (width > 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }
        return builder.build();
    }
}
