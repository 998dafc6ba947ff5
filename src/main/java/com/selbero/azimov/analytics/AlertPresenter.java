/*
 * Shows each alert posted on the event bus as an indefinite snackbar with one action button, and
 * reports beacon alerts to analytics. It receives alerts from onCreate until onPause and again
 * after each onResume, since those methods register and unregister it. Tapping the action posts
 * the alert's action nav through ReplaceInfoUtil; a dismissal without a tap posts the cancel nav
 * when one is set. Showing, tapping and dismissing each send a beacon event only when the alert
 * has a beacon major.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.appinfo.Product;
import app.core.analytics.EventSink;
import app.core.analytics.events.AnalyticsEvent;
import app.core.analytics.events.TriggerEvent;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.interfaces.Fragment;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.SectionHolder;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.ReplaceInfoUtil;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder;

import java.util.ArrayList;

public class AlertPresenter implements Fragment {

    private final Activity activity;

    public AlertPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Otto throws IllegalArgumentException when asked to unregister an object that is not
     * registered; catching it lets onPause and onResume call this in any state.
     */
    private void unregisterFromBus() {
        try {
            EventBus.unregister(this);
        } catch (IllegalArgumentException e) {
            Logger.error("AlertControllerImpl", "unregisterBus(). Error while unregistering from the bus", e);
        }
    }

    @Override
    public void onPause() {
        unregisterFromBus();
    }

    /**
     * Registers again after a pause; unregistering first keeps it from registering twice.
     */
    @Override
    public void onResume() {
        unregisterFromBus();
        EventBus.register(this);
    }

    @Subscribe
    public void onAlertInfo(SectionHolder sectionHolder) {
        // The section carries every part of the alert: message, button label, action nav, cancel
        // URL and beacon ids.
        final Nav alert = sectionHolder.getSection();
        SnackbarBuilder snackbar = FeedbackFactory.createSnackbar(activity.findViewById(IdResources.cl_app));
        snackbar.setDuration(ToastBuilder.ToastDuration.INDEFINITE);
        snackbar.text(alert.getAlertMessage());

        ResourceUtils2.ThemeColorBuilder builder = ResourceUtils2.ThemeColorBuilder.from(Controller.getContext());
        builder.setResource(ColorRes.in_app_notif_interactive_btn_textColor);
        // resolve may return null, in which case the snackbar keeps its default action color.
        Integer actionTextColour = builder.resolve();

        if (actionTextColour != null) {
            snackbar.setActionColor(actionTextColour);
        }

        new ArrayList<>();
        final Nav actionNav = alert.getAlertNav();

        final String beaconMajor = alert.getBeaconMajor();
        final String actionBeaconId = alert.getBeaconActionId();

        // A one-element array gives the anonymous click and dismiss listeners one shared, writable
        // flag, which a captured local variable cannot be.
        final boolean[] actionClicked = new boolean[1];
        final View.OnClickListener actionListener = buildActionListener(actionNav, alert);
        // With no action nav the listener is null, so the button has no click handler and the flag
        // is never raised.
        final View.OnClickListener listener = actionListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionClicked[0] = true;
                actionListener.onClick(view);
            }
        };
        // The alert's own button label wins; otherwise the "view" string resource is used.
        if (!TextUtils.isEmpty(alert.getAlertOk())) {
            snackbar.setAction(alert.getAlertOk(), listener);
        } else {
            snackbar.setActionRes(StringRes.view, listener);
        }

        final String alertUrl = alert.getAlertCancelUrl();
        // A dismiss callback is attached only when a cancel URL exists. The cancel nav is posted
        // for every dismissal except one caused by tapping the action.
        if (!TextUtils.isEmpty(alertUrl)) {
            final TriggerEvent dismissEvent = new TriggerEvent("Beacons", "Dismiss", null, null);
            snackbar.setCallback(new SnackbarBuilder.DismissListener() {
                @Override
                public void onDismissed(SnackbarBuilder.DismissReason reason) {
                    // A dismissal that follows a tap on the action returns here, so that alert
                    // does not also post its cancel nav.
                    if (actionClicked[0]) {
                        return;
                    }
                    Nav alertCancelNav = new Nav(alertUrl);
                    ReplaceInfoUtil.post(alertCancelNav);
                    if (!TextUtils.isEmpty(beaconMajor)) {
                        // The dismiss event carries the beacon action id and the alert message.
                        EventSink eventSink = Product.getInstance().getAnalytics();
                        eventSink.send(dismissEvent.buildEvent(
                                dismissEvent.getAction(), alert.getBeaconActionId(),
                                alert.getAlertMessage()));
                    }
                }
            });
        }

        snackbar.show();

        // Sent after show(), once for each alert shown.
        if (!TextUtils.isEmpty(beaconMajor)) {
            final TriggerEvent messageShown = new TriggerEvent("Beacons", "Message Shown", null, null);
            trackEvent(messageShown.buildEvent(
                    messageShown.getAction(), alert.getBeaconActionId(), alert.getAlertMessage()));
        }

    }

    private void trackEvent(AnalyticsEvent event) {
        Product.getInstance().getAnalytics().send(event);
    }

    /**
     * Returns null when there is no action; followUp supplies the beacon fields for the
     * click-through event.
     */
    private View.OnClickListener buildActionListener(final Nav action, final Nav followUp) {

        View.OnClickListener listener = null;

        if (action != null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReplaceInfoUtil.post(action);

                    if (AppUtil.isNotEmpty(followUp.getBeaconMajor())) {
                        final TriggerEvent clickThroughs
                                = new TriggerEvent("Beacons", "Click Throughs", null, null);
                        trackEvent(clickThroughs.buildEvent(
                                clickThroughs.getAction(), followUp.getBeaconActionId(), followUp.getAlertMessage()));
                    }
                }
            };
        }
        return listener;
    }

    @Override
    public void onCreate() {
        EventBus.register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Returning false leaves the back press to the host.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

}
