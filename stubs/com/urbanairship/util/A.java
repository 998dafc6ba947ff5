// Stand-in for Urban Airship's UriUtils under its shrunk name (push host, not rebuilt): a(text)
// parses a URI, giving null for null or empty text.
package com.urbanairship.util;

import android.net.Uri;

public final class A {
    private A() {
    }

    /** parse */
    public static Uri a(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return Uri.parse(text);
    }
}
