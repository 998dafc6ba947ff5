/*
 * Receives banner content for MainListFragment. onResponseWithUrl caches the body under the MD5 of
 * its URL, marks the entry refreshed for the configured interval, parses the banners and posts
 * SearchResultsRunnable to the UI thread to show them. onResponse only posts a NoOpRunnable. Both
 * skip the UI step when the fragment is detached or has no activity.
 */
package com.selbero.azimov.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.selbero.azimov.model.ContentCache;
import com.selbero.azimov.services.StringRequest;
import com.selbero.azimov.util.HashUtils;

import java.util.ArrayList;

import app.strings.AppConfig2;

class ResultsListener implements StringRequest.ResponseListener {
    final MainListFragment owner;
    final Context context;
    final RelativeLayout layout;

    ResultsListener(MainListFragment se, Context context, RelativeLayout layout) {
        this.owner = se;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onResponse(String content) {
        if (!owner.isDetached()) {
            final Activity activity = owner.getActivity();
            if (activity == null) {
                return;
            } else {
                activity.runOnUiThread(new NoOpRunnable(this));
            }
        }
    }

    @Override
    public void onResponseWithUrl(String content, String firstUrl) {
        // The cache is written before the detached check, so the content is kept even when the
        // fragment is gone.
        ContentCache.store(context, content, HashUtils.md5Hex(firstUrl), false);
        // The configured interval in minutes is multiplied by 60; a setting of 5 passes 300.
        ContentCache.getInstance(context).markUpdated(firstUrl, 60 * AppConfig2.multiEventBannerRefreshIntervalMinutes());

        if (!owner.isDetached()) {
            final Activity activity = owner.getActivity();
            if (activity == null) {
                return;
            } else {
                final ArrayList results = owner.parseBanners(activity, content);
                activity.runOnUiThread(new SearchResultsRunnable(this, results, content));
            }
        }

    }
}
