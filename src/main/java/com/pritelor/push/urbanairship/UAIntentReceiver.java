/*
 * Receives push SDK callbacks, mostly only logging them, and acts on two of them: a received push
 * and an opened notification. A received push records an arrival analytics event when it has a
 * rich push id, then either syncs direct messages for a /messages deep link or posts a general
 * RefreshEvent. An opened notification goes through handleDeepLink, and its boolean result is
 * returned to the SDK.
 */
package com.pritelor.push.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;
import app.push.event.RichPushArrivedEvent;

import com.urbanairship.h_2;
import com.urbanairship.push.PushMessage;
import com.selbero.azimov.Loader;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.events.RefreshEvent;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;

import java.util.Set;

/**
 * Intent receiver
 *
 */

public class UAIntentReceiver extends h_2 {

    /**
     * Returns true when it starts an activity for the deeplink extra, or when the push names one
     * of four actions, two of which are the ones installed in UAAutopilot; otherwise it returns
     * false.
     */
    private boolean handleDeepLink(Context context, h_2.b_2 message) {
        Bundle extras = message.a().z();

        String deepLinkUrl = extras.getString("deeplink");
        if (AppUtil.isNotEmpty(deepLinkUrl)) {
            Nav nav = new Nav(Uri.parse(deepLinkUrl));
            Uri androidDeepLink = nav.toAndroidUri();
            // A Nav that yields no Android URI is not launched, and the method falls through to
            // the action-name check instead of returning false.
            if (androidDeepLink != null) {
                // The launch activity receives the converted URI as VIEW data; NEW_TASK is
                // required to start it from a receiver's context.
                Intent startIntent = new Intent(context, Loader.getStartClass());
                startIntent.setAction(Intent.ACTION_VIEW);
                startIntent.setData(androidDeepLink);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startIntent);
                return true;
            }
        }

        // If the default action matches one we set using our Autopilot, then we've dispatched.
        Set<String> actionNames = message.a().o().keySet();
        return actionNames.contains("open_mc_action") || actionNames.contains("^mc")
                || actionNames.contains("deep_link_action") || actionNames.contains("^d");
    }

    @Override
    protected void a(Context context, String channelId) {
        super.a(context, channelId);
        Logger.debug("UAIntentReceiver", "Channel created. Channel Id: " + channelId);
    }

    @Override
    protected void b(Context context, String channelId) {
        super.b(context, channelId);
        Logger.debug("UAIntentReceiver", "Channel updated. Channel Id: " + channelId);
    }

    @Override
    protected void c(Context context, h_2.b_2 message) {
        super.c(context, message);
        Logger.debug("UAIntentReceiver", "onNotificationPosted: " + message.a().B());
    }

    /**
     * Registration failure is only logged, and the superclass method is not called.
     */
    @Override
    protected void a(Context context) {
        Logger.error("UAIntentReceiver", "Registration failed");
    }

    @Override
    protected boolean b(Context context, h_2.b_2 message) {
        Logger.debug("UAIntentReceiver", "onNotificationOpened: " + message.a().B());
        return handleDeepLink(context, message);
    }

    @Override
    protected void a(Context context, PushMessage message, boolean notificationPosted) {
        super.a(context, message, notificationPosted);
        Logger.debug("UAIntentReceiver", "onPushReceived: "
                + message.q() + " - " + message.p());
        handlePushMessage(context, message);
    }

    /**
     * Action-button opens are only logged and return false, without the deep link handling used
     * for plain opens.
     */
    @Override
    protected boolean a(Context context, h_2.b_2 message, h_2.a_2 actionButtonInfo) {
        Logger.debug("UAIntentReceiver", "onNotificationOpened: " + message.a().B());
        return false;
    }

    @Override
    protected void a(Context context, h_2.b_2 message) {
        super.a(context, message);
        Logger.debug("UAIntentReceiver", "onNotificationDismissed: " + message.a().B());
    }

    private void handlePushMessage(Context context, PushMessage message) {
        // Arrival tracking needs a non-null A(), but every push reaches either the sync or the
        // refresh below.
        String richPushId = message.A();

        // Update 'Arrival' event when push message is received
        if (richPushId != null) {
            AnalyticsComponent component = Product.getInstance().getComponent(AnalyticsComponent.class);
            component.getStore().track(new RichPushArrivedEvent(richPushId),
                                       IdentityMessageFunction.INSTANCE);
        }

        // Check if it's a new message and sync if needed
        String deepLinkUrl = message.z().getString("deeplink");
        if (AppUtil.isNotEmpty(deepLinkUrl)) {
            Nav nav = new Nav(Uri.parse(deepLinkUrl));
            // A /messages deep link syncs direct messages and returns early, so no RefreshEvent is
            // posted for it; all other pushes, including those without a deeplink, post one.
            if ("/messages".equals(nav.getPath())) {
                AttendeeMessagingApi.getInstance().syncDirectMessages(context);
                return;
            }
        }

        // Send a generic refresh for other messages
        EventBus.post(new RefreshEvent());
    }

}
