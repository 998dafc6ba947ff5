/*
 * Handles the result of the event content request for the my-events fragment. On success it
 * schedules the next refresh, passes the data to the fragment and shows it on the UI thread. On
 * failure it marks a fragment that is still loading as failed.
 */
package com.selbero.azimov.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.strings.AppConfig2;

import com.selbero.azimov.model.store.RefreshScheduler;
import com.selbero.azimov.services.StringRequest;

class ContentLoadCallback implements StringRequest.ResponseListener {

    @Override
    public void onResponseWithUrl(String s, String s1) {
        FragmentActivity host = fragment.getActivity();
        if (host == null) return;
        // The second argument is the refresh key, and the configured interval is multiplied by 60,
        // so 30 becomes 1800.
        RefreshScheduler.from(host).schedule(s1, AppConfig2.multiEventCatalogRefreshIntervalMinutes() * 60);
        fragment.onDataLoaded(host, s);
        // onDataLoaded has already run at this point even if the fragment is detached; only the UI
        // update is skipped.
        if (fragment.isDetached()) return;

        final Activity activity = fragment.getActivity();
        if (activity == null) return;

        activity.runOnUiThread(
                () ->  fragment.showData(activity.getApplicationContext())
        );
    }

    @Override
    public void onResponse(String string) {
        if (fragment.isDetached()) return;

        final Activity activity = fragment.getActivity();
        if (activity == null) return;

        activity.runOnUiThread(() -> {
            // Only a LOADING status is replaced, so a status already set by a successful load is
            // kept.
            if (fragment.status == AbsMultiEventPicker.Status.LOADING) {
                fragment.status = AbsMultiEventPicker.Status.FAILED;
                fragment.updateStatusIndicator();
            }
        });
    }

    ContentLoadCallback(MyEventsFragment ve) {
        fragment = ve;
    }
    final MyEventsFragment fragment;

}
