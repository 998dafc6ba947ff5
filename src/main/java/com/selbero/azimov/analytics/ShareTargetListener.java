/*
 * Reacts when the user picks a share target: known social, mail and messaging packages are tracked
 * as share actions against the presenter's content, and every pick is logged as an analytics event
 * with the target app's label. Results of the tracking calls go to a ToastResultListener.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import androidx.appcompat.widget.ShareActionProvider;

import app.core.analytics.events.SettingsEvent;
import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.gameaction.ActionType;
import com.selbero.azimov.gameaction.GameApi;
import com.selbero.azimov.interfaces.ResultListener;

class ShareTargetListener implements

        ShareActionProvider.OnShareTargetSelectedListener {

    final ShareMenuPresenter presenter;
    private ResultListener<String> resultListener;

    ShareTargetListener(ShareMenuPresenter presenter) {
        this.presenter = presenter;
        // Created once per listener, so all tracking calls share one result listener.
        resultListener = new ToastResultListener(this);
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source,
            Intent intent) {

        final ComponentName targetApp = intent.getComponent();
        final String packageName = targetApp.getPackageName();

        // Package names are compared case-insensitively; an unlisted package is not tracked but is
        // still logged below.
        if ("com.twitter.android".equalsIgnoreCase(packageName)) {
            // / TWITTER
            GameApi.getInstance().track(ActionType.SHARE_TWITTER, presenter.shareContent, resultListener);
        } else if ("com.facebook.katana".equalsIgnoreCase(packageName)) {
            // / FACEBOOK
            GameApi.getInstance().track(ActionType.SHARE_FACEBOOK, presenter.shareContent, resultListener);
        } else if ("com.linkedin.android".equalsIgnoreCase(packageName)) {
            // / LINKEDIN
            GameApi.getInstance().track(ActionType.SHARE_LINKEDIN, presenter.shareContent, resultListener);
        } else if ("com.google.android.gm".equalsIgnoreCase(packageName)
                || "com.google.android.apps.inbox"
                .equalsIgnoreCase(packageName)) {
            // / GMAIL
            GameApi.getInstance().track(ActionType.SHARE_EMAIL, presenter.shareContent, resultListener);
        } else if ("com.android.mms".equalsIgnoreCase(packageName)
                || "com.google.android.talk".equalsIgnoreCase(packageName)) {
            // / MESSAGES
            GameApi.getInstance().track(ActionType.SHARE_SMS, presenter.shareContent, resultListener);
            // remove subject value for messages
            Activity act = presenter.activityRef.get();
            // For SMS and chat targets the subject extra is stripped and the intent is started
            // here with the activity stored by attach; if that activity is gone, nothing is
            // started here.
            if (act != null) {
                intent.removeExtra(Intent.EXTRA_SUBJECT);
                // and start the activity manually with the modified intent
                act.startActivity(intent);
            }
        }

        // Anyway, we want to track what app was chosen and record that event
        String targetAppName = presenter.getAppName(packageName);
        // The label may be null when the package cannot be resolved; the event is logged anyway.
        Product.getInstance().getAnalytics()
                .logEvent(new SettingsEvent("Menu", "Share", targetAppName));
        Controller.getContext();

        return false;
    }
}
