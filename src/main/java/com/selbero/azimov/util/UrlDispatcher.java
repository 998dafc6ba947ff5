package com.selbero.azimov.util;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Opens a navigation item's target url, when it has one, in the browser or the app that owns it.
 */
public final class UrlDispatcher {
    private UrlDispatcher() {
    }

    /**
     * @return true when the url was opened, false when there is no url or no activity
     */
    public static boolean handleUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        AppUtil.openUrl(activity, url);
        return true;
    }
}
