/*
 * Sets up the push SDK at startup. c builds the config options from string resources, and a, given
 * the airship instance, passes the notification icon, app icon and default channel id to a
 * notification factory and installs two custom actions under fixed names. The inbox action starts
 * the app's launch activity with a Nav to one message or to the message list, depending on whether
 * the push carries a message id. The deep link action opens the link with an Android VIEW intent
 * and, for the app's own /messages path, also starts a direct-message sync.
 */
package com.pritelor.push.urbanairship;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.actions.DeepLinkAction;
import com.urbanairship.actions.OpenRichPushInboxAction;
import com.urbanairship.push.PushMessage;
import com.urbanairship.util.A;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.Loader;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.services.AttendeeMessagingApi;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NotificationHelper;

/**
 * Custom {@link Autopilot} implementation that allows
 * to dynamically configure the Urban Airship object.
 *
 */

public class UAAutopilot extends Autopilot {

    @Override
    public void a(UAirship airship) {
        // Customize your push notifications
        com.urbanairship.push.a.h_2 factory = new com.urbanairship.push.a.b_2(Controller.getContext());
        factory.c(DrawableIds.notification_icon);
        factory.b(DrawableIds.app_icon);
        factory.a(NotificationHelper.DEFAULT_CHANNEL_ID);

        airship.v().a(factory);

        // Customize your deep links
        com.urbanairship.actions.e_2 action = airship.a();
        // The lookups by open_mc_action and deep_link_action each receive one of the nested action
        // subclasses; UAIntentReceiver.handleDeepLink counts these same names as opens that are
        // already dispatched.
        action.a("open_mc_action")
         .a(new OpenInboxAction());
        action.a("deep_link_action")
              .a(new OpenDeepLinkAction());
    }

    @Override
    public AirshipConfigOptions c(Context context) {
        AirshipConfigOptions options;
        // An IllegalArgumentException raised anywhere in this block drops to the catch, so a
        // config error yields the fallback options instead of an exception.
        try {
            // Pull default options
            AirshipConfigOptions.a_2 builder = new AirshipConfigOptions.a_2();

            // Set the app key and secret
            builder.j(context.getString(StringRes.AUTH_push_notification_app_key));
            builder.k(context.getString(StringRes.AUTH_push_notification_app_secret));

            // Current setup is FCM only
            builder.a(new String[] {"FCM"});
            builder.l(context.getString(StringRes.AUTH_push_notification_sender_id));

            builder.g(true);

            builder.a(false);

            options = builder.a();
        }
        catch (IllegalArgumentException e) {
            // If initialization fails, log why and fall back to placeholder options.
            Log.w("Urban Airship Autopilot", "Config Error: " + e.getMessage());

            // The fallback sets its keys from fixed strings rather than resources and passes false
            // to g where the main path passes true.
            AirshipConfigOptions.a_2 builder = new AirshipConfigOptions.a_2();
            builder.b("--------------------------------");
            builder.c("--------------------------------");
            builder.g(false);
            builder.a(false);
            options = builder.a();
        }
        return options;
    }
    
    private class OpenInboxAction extends OpenRichPushInboxAction {
        private void openInboxMessage(String messageId) {
            Context context = Controller.getContext();
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that
            // is not an Activity.
            Intent startIntent = new Intent(context, Loader.getStartClass());
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Nav messageNav;
            // A non-empty id opens a single message, carried as the Nav serial that
            // UAPushMessageFragment reads as its messageId; a null or empty id opens the /richpush
            // list.
            if (AppUtil.isNotEmpty(messageId)) {
                messageNav = new Nav("/richpushmessage");
                messageNav.setSerial(messageId);
            } else {
                messageNav = new Nav("/richpush");
            }
            startIntent.putExtra("navigation", messageNav.toAndroidUri());
            context.startActivity(startIntent);
        }

        @Override
        public com.urbanairship.actions.f_2 c(com.urbanairship.actions.b_2 arguments) {
            String messageId = null;
            // Without a PushMessage under this bundle key, messageId stays null and the list
            // opens.
            PushMessage pushMessage = arguments.a().getParcelable("com.urbanairship.PUSH_MESSAGE");
            if (pushMessage != null) {
                messageId = pushMessage.A();
            }
            // This copy is needed because messageId is reassigned above, and a lambda may capture
            // only effectively final locals.
            String _messageId = messageId;
            // The activity start is handed to AppUtil.runOnMainThread instead of being done on the
            // calling thread.
            AppUtil.runOnMainThread(() -> openInboxMessage(_messageId));
            return com.urbanairship.actions.f_2.d();
        }
    }

    private class OpenDeepLinkAction extends DeepLinkAction {
        @Override
        public com.urbanairship.actions.f_2 c(com.urbanairship.actions.b_2 arguments) {
            Context context = Controller.getContext();
            // When A.a returns null no activity is started, but a result built from arguments.c()
            // is still returned.
            Uri deepLink = A.a(arguments.c().p());
            if (deepLink != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // If the deep link opens our own messages screen, sync messages.
                if (context.getString(StringRes.app_url_scheme).equals(deepLink.getScheme())) {
                    Nav navigation = new Nav(deepLink);
                    if ("/messages".equals(navigation.getPath())) {
                        AttendeeMessagingApi.getInstance().syncDirectMessages(context);
                    }
                }

            }

            return com.urbanairship.actions.f_2.a(arguments.c());
        }
    }

}
