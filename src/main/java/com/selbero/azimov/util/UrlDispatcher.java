package com.selbero.azimov.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a navigation item's target url in the app that owns it when no in-app screen shows it
 * (tel:, market:, geo:, mailto: ...). Web links, file paths and resource names stay with their
 * route's screen (/web, /video, the image and photo screens).
 */
public final class UrlDispatcher {
    private UrlDispatcher() {
    }

    /**
     * @return true when the url was opened, false when there is no url, no activity or an in-app
     * screen shows it
     */
    public static boolean handleUrl(Activity activity, String url) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        if (activity == null || scheme == null || scheme.matches("(?i)https?|file|rtsp")) {
            return false;
        }
        AppUtil.openUrlChecked(activity, url, false);
        return true;
    }
}
