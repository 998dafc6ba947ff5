/*
 * Handles a tap on an event tile. An event that names an external package opens that app, or its
 * store page when no launch intent exists. Any other event becomes the current one in AppConfig
 * and Product, and the app restarts at the loader unless there is neither a local database file
 * nor a network. Some attendee services first verify their connection through ResultHandler.
 */
package com.selbero.azimov.multievent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selbero.azimov.Loader;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.DatabaseManager;
import com.selbero.azimov.model.EventItem;
import com.selbero.azimov.model.data.DatabaseHelper;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.FavoriteSync;
import com.selbero.azimov.services.SessionManager;
import com.selbero.azimov.services.SocialNetworkAuthenticator;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.NetworkUtils;
import com.selbero.azimov.util.feedback.FeedbackFactory;

import app.appinfo.Product;

public class ItemOpener implements EventClickListener {

    /**
     * The application context is used to start activities; activity is kept only so that
     * openLoader can finish it.
     */
    private Context c;
    final Activity activity;

    public ItemOpener(Activity activity) {
        this.c = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public void onEventClicked(EventItem event) {
        String xrefInfo = event.getExternalPackage();
        if (!TextUtils.isEmpty(xrefInfo)) {
            Intent launchAppIntent =
                    c.getPackageManager().getLaunchIntentForPackage(xrefInfo);
            if (launchAppIntent != null) {
                c.startActivity(launchAppIntent);
            } else {
                AppUtil.openInPlayStore(c, xrefInfo);
            }
        } else {
            // update configuration
            AppConfig.setEventId(event.getId());
            AppConfig.setEventKey(event.getEventKey());

            // and the product
            Product.getInstance().applyConfig(event);

            DatabaseHelper.getInstance(c).markEventOpened(event.getId());

            // Reset after the new config and product are applied, so that the session manager does
            // not carry over state from an earlier event.
            Product.getInstance().getSessionManager().reset();

            // check if we need a network connection
            if (!DatabaseManager.hasDbFile() && !NetworkUtils.isNetworkAvailable()) {
                // Blocked only when there is neither a database file nor a network, and the config
                // set above is then undone.
                FeedbackFactory.createToast().setMessageRes(StringRes.internet_connection_required).show();

                // reset the config if we could not proceed
                AppConfig.reset();
            } else {
                // reset attendees config
                AttendeeSync attendeeApi = AttendeeSync.getInstance();
                // The instance is fetched before the instances are cleared, so the check below
                // uses the one that existed before clearing.
                AttendeeSync.clearInstances();
                FavoriteSync.clearInstance();

                if (attendeeApi instanceof SocialNetworkAuthenticator
                        && !attendeeApi.hasDb() && ((SocialNetworkAuthenticator) attendeeApi)
                                .getTempDbPath()) {
                    // verify the connection first, the callback continues to the loader
                    ((SocialNetworkAuthenticator) attendeeApi).verifyConnection(
                            new ResultHandler(this));
                } else {
                    openLoader();
                }
            }
        }
    }

    public void openLoader() {
        // restart at the loader in a fresh task
        Intent launchEventIntent = new Intent(c,
                Loader.getStartClass());
        // The application context is not an Activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK drops the old task.
        launchEventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        c.startActivity(launchEventIntent);

        // The picker is finished as well, since the task it belonged to has been replaced.
        activity.finish();
    }
}
