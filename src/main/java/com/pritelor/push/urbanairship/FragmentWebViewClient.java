/*
 * Handles WebView events for a UAPushMessageFragment. Load errors from the message host make the
 * fragment show its empty state, and auth challenges get credentials only for that host. URLs in
 * the app scheme or in the tagsetter and tagremover schemes are handled here instead of being
 * loaded. The tag schemes change the fragment's shared tags set in place and pass the whole set on
 * after each change.
 */
package com.pritelor.push.urbanairship;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.db.query.AppLog;

import com.urbanairship.UAirship;
import com.urbanairship.widget.d_2;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.List;

/**
 * Inbox fragment web view client
 *
 */

class FragmentWebViewClient extends d_2 {

    final UAPushMessageFragment fragment;

    FragmentWebViewClient(UAPushMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResourceRequest,
            WebResourceError webResourceError) {
        // A null host is skipped, and errors from any host not starting with the message host
        // leave the page as it is.
        if (webResourceRequest.getUrl().getHost() != null
                && webResourceRequest.getUrl().getHost()
                                     .startsWith("device-api.urbanairship.com")) {
            // Unable to load message
            AppLog.error("UrbanAirshipPushMessageFragment",
                         "Error when loading message id " + fragment.messageId + " in WebView");
            fragment.showEmptyState();
        }
    }

    /**
     * The auth handler is answered here with the app's credentials only for the message host and
     * cancelled for any other host, so super is not called.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
            String host, String realm) {
        // Provide user credentials when WebView loads a message
        if (!"device-api.urbanairship.com".equals(host)) {
            handler.cancel();
            return;
        }
        // The a() and b() values go to HttpAuthHandler.proceed as user name and password.
        com.urbanairship.j.l credentials = UAirship.C().m().g();
        handler.proceed(credentials.a(), credentials.b());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // Returning true stops the WebView from loading the URL itself; an app-scheme link is
        // wrapped in a Nav and posted instead.
        if (fragment.getResources().getString(StringRes.app_url_scheme).equals(scheme)) {
            ReplaceInfoUtil.post(new Nav(uri));
            return true;
        }

        if ("tagsetter".equals(scheme)) {
            List<String> tags = uri.getPathSegments();
            fragment.tags.addAll(tags);
            UAirship.C().v().a(fragment.tags);
            return true;
        }

        if ("tagremover".equals(scheme)) {
            List<String> tags = uri.getPathSegments();
            // Tags not in the set are ignored by removeAll, and the remaining set is still passed
            // on.
            fragment.tags.removeAll(tags);
            UAirship.C().v().a(fragment.tags);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

}
