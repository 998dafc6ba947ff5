// Stand-in for Urban Airship's AirshipReceiver under its shrunk name (push host, not rebuilt): a
// broadcast receiver through which a caller hands in pushes and channel events, with the host's
// intent actions and extras:
//   com.urbanairship.push.CHANNEL_UPDATED  extras com.urbanairship.push.EXTRA_CHANNEL_ID,
//       com.urbanairship.push.EXTRA_CHANNEL_CREATE_REQUEST (boolean); no channel id = failure
//   com.urbanairship.push.RECEIVED   extras com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE
//       (PushMessage), com.urbanairship.push.NOTIFICATION_ID (int, when a notification was posted)
//   com.urbanairship.push.OPENED / com.urbanairship.push.DISMISSED  the same extras, and
//       com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID for a button
// An opened push first runs its actions through the airship's action registry; when neither an
// action ran nor the receiver handled the open, the app's launch activity is started.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionValue;
import com.urbanairship.push.PushMessage;

import java.util.Map;

public class h_2 extends BroadcastReceiver {

    /** NotificationInfo */
    public static class b_2 {
        private final PushMessage message;
        private final int notificationId;

        public b_2(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        /** getMessage */
        public PushMessage a() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    /** ActionButtonInfo */
    public static class a_2 {
        private final String buttonId;

        public a_2(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UAirship.C().setApplicationContext(context);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.urbanairship.push.CHANNEL_UPDATED": {
                String channelId = intent.getStringExtra("com.urbanairship.push.EXTRA_CHANNEL_ID");
                if (channelId == null) {
                    a(context);
                } else if (intent.getBooleanExtra("com.urbanairship.push.EXTRA_CHANNEL_CREATE_REQUEST", false)) {
                    a(context, channelId);
                } else {
                    b(context, channelId);
                }
                break;
            }
            case "com.urbanairship.push.RECEIVED": {
                PushMessage message = message(intent);
                if (message == null) {
                    return;
                }
                boolean posted = intent.hasExtra("com.urbanairship.push.NOTIFICATION_ID");
                a(context, message, posted);
                if (posted) {
                    c(context, info(intent, message));
                }
                break;
            }
            case "com.urbanairship.push.OPENED": {
                PushMessage message = message(intent);
                if (message == null) {
                    return;
                }
                boolean ranAction = runActions(message);
                b_2 info = info(intent, message);
                String buttonId = intent.getStringExtra("com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID");
                boolean handled = buttonId != null ? a(context, info, new a_2(buttonId)) : b(context, info);
                if (!handled && !ranAction) {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }
                break;
            }
            case "com.urbanairship.push.DISMISSED": {
                PushMessage message = message(intent);
                if (message != null) {
                    a(context, info(intent, message));
                }
                break;
            }
            default:
                break;
        }
    }

    private static PushMessage message(Intent intent) {
        return intent.getParcelableExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE");
    }

    private static b_2 info(Intent intent, PushMessage message) {
        return new b_2(message, intent.getIntExtra("com.urbanairship.push.NOTIFICATION_ID", -1));
    }

    private static boolean runActions(PushMessage message) {
        boolean ran = false;
        for (Map.Entry<String, ActionValue> entry : message.o().entrySet()) {
            com.urbanairship.actions.e_2.a_2 registered = UAirship.C().a().a(entry.getKey());
            Action action = registered == null ? null : registered.getDefaultAction();
            if (action != null) {
                Bundle metadata = new Bundle();
                metadata.putParcelable("com.urbanairship.PUSH_MESSAGE", message);
                action.c(new com.urbanairship.actions.b_2(entry.getValue(), metadata));
                ran = true;
            }
        }
        return ran;
    }

    /** onChannelCreated */
    protected void a(Context context, String channelId) {
    }

    /** onChannelUpdated */
    protected void b(Context context, String channelId) {
    }

    /** onChannelRegistrationFailed */
    protected void a(Context context) {
    }

    /** onPushReceived */
    protected void a(Context context, PushMessage message, boolean notificationPosted) {
    }

    /** onNotificationPosted */
    protected void c(Context context, b_2 notificationInfo) {
    }

    /** onNotificationOpened: true when the receiver handled the open. */
    protected boolean b(Context context, b_2 notificationInfo) {
        return false;
    }

    /** onNotificationOpened for an action button: true when the receiver handled the open. */
    protected boolean a(Context context, b_2 notificationInfo, a_2 actionButtonInfo) {
        return false;
    }

    /** onNotificationDismissed */
    protected void a(Context context, b_2 notificationInfo) {
    }
}
