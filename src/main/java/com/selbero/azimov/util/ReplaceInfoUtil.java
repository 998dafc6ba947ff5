/*
 * Routes a Nav to a single handler. It first adds any comma-separated tags from getUaTags to the
 * PushTagManager2 component, then tests the path and other fields in a fixed order, and the first
 * match wins. Most branches end by posting a FragmentRoute on EventBus through postNavigation.
 * Other branches join a session, send an email, start the audio service, open a favorite handler,
 * or do nothing. The state flag is used only to mark posted routes as ready.
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.BeaconFavoriteHandler;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.detail.route.SectionHolder;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.services.PushTagManager2;
import com.selbero.azimov.services.SessionLiveApi;
import com.selbero.azimov.ui.AboutFragment;
import app.appinfo.Product;
import app.core.framework.navigation.NavMenuItem;

import com.pritelor.player.service.GenericAudioService;

import java.io.File;
import java.net.URI;

/**
 * Dispatches {@link Nav} actions to the matching handler
 *
 */
public class ReplaceInfoUtil {

    public ReplaceInfoUtil() {
    }


    /**
     * Only asks the object to schedule a load; it posts no navigation, and a null argument throws
     * a NullPointerException.
     */
    public static void closePage(DataObject dataObject) {
        dataObject.scheduleLoad();
    }
    /**
     * A Nav without a class name is dropped here with nothing posted. Interstitial image and video
     * routes also get back navigation disabled before posting.
     */
    private static void postNavigation(Nav nav, boolean state) {
        if(nav.hasClassName()) {
            FragmentRoute route = new FragmentRoute(nav);
            if(state) route.markReady();

            if ("/interstitial_image".equals(nav.getPath()) || "/interstitial_video".equals(nav.getPath())) {
                route.disableBack();
            }

            EventBus.post(route);
        }
    }

    /**
     * Instance entry point that just delegates to the static handleAction.
     */
    public void postAction(Nav nav, boolean state) {
        handleAction(nav, state);
    }
    /**
     * Uses state false, so any route posted for this Nav is not marked ready.
     */
    public static void post(Nav nav) {
        handleAction(nav, false);
    }

    /**
     * Opens the page of an item (a session, venue, attendee ...): posts the navigation to it.
     */
    public static void post(DataObject item) {
        post(new Nav(item));
    }

    public static void handleAction(Nav nav, boolean state) {

        Logger.debug("ReplaceInfoUtil","Posting " + nav.toString());

        // Tags are split on commas without trimming, so "a, b" adds "a" and " b", the second with
        // its leading space.
        String tag = nav.getUaTags();
        if(!TextUtils.isEmpty(tag)) {
            PushTagManager2 pm = Product.getInstance().getComponent(PushTagManager2.class);
            String[] tags = tag.split(",");

            for(String s : tags) {
                pm.addTag(s);
            }
        }

            // These cases are checked before the alert-message branch: the push-tag path itself,
            // an alert Nav pointing at it, or an "/alert" with no message all end here with only
            // the tag step applied.
            if ("/tag_urban_airship".equals(nav.getPath()) || (nav.getAlertNav()!=null && "/tag_urban_airship".equals(nav.getAlertNav().getPath())) || ("/alert".equals(nav.getPath())&&TextUtils.isEmpty(nav.getAlertMessage()))) {
                // do nothing
            }
            else if ("/radar_join".equals(nav.getPath())) {
                // If the model cannot be resolved, nothing is joined and nothing is posted.
                DataObject s = nav.resolveModel();

                if(s!=null) {
                    SessionLiveApi.getInstance().joinSession(s);
                }
            }
            else if ("/email".equals(nav.getPath())) {
                Context ctx = Controller.getContext();
                // The single recipient is wrapped in a one-element array. The last argument is the
                // app's email string resource.
                AppUtil.sendEmail(ctx, new String[] {nav.getEmailRecipient()}, nav.getEmailSubject(), nav.getEmailBody(), null, ctx.getString(StringRes.email));

            } else if ("/audio".equals(nav.getPath())) {
                // the audio plays in the background service, which shows its media notification
                Context ctx = Controller.getContext();
                // An empty target URL leaves the intent data null instead of parsing an empty Uri.
                ctx.startService(new Intent(ctx, GenericAudioService.class)
                        .setAction("AudioService.action.LOAD_AUDIO")
                        .setData(TextUtils.isEmpty(nav.getTargetUrl()) ? null : Uri.parse(nav.getTargetUrl()))
                        .putExtra("AudioService.extra.TITLE", nav.getTitle())
                        .putExtra("AudioService.extra.THUMBNAIL_URL", nav.getImageUrl()));
            } else if ("/feedback_eventbase".equals(nav.getPath())) {
                AboutFragment.sendFeedbackEmail(Controller.getContext());
            } else if ("/favorite".equals(nav.getPath())) {

                new BeaconFavoriteHandler().onBeaconDetected(nav);

            } else if (!TextUtils.isEmpty(nav.getAlertMessage())) {
                // The holder is built before the Bluetooth check but is posted only when Bluetooth
                // is on. With Bluetooth off, the Nav is opened directly through NavMenuItem.
                SectionHolder sh = new SectionHolder(nav);

                if(!AppUtil.isBluetoothEnabled()) {
                    new NavMenuItem(Product.getInstance().getAnalytics()).open(nav);
                } else {
                    EventBus.post(sh);
                }
            } else if (nav.isForceLogin() && AttendeeSync.getInstance().hasDb() == false) {
                // Without a local attendee database, a forced-login Nav is replaced by a login
                // route whose redirect is the full original URI. The original Nav is not posted.
                Nav loginNav = new Nav("/login");
                loginNav.setRedirect(nav.getUriFull());
                EventBus.post(new FragmentRoute(loginNav));
            } else if ("/tabs".equals(nav.getPath())) {
                // Tabs are posted directly with history disabled, bypassing postNavigation and its
                // class-name check.
                FragmentRoute route = new FragmentRoute(nav);
                route.setHistoryEnabled(false);
                if(state) route.markReady();
                EventBus.post(route);
            } else if ("/video".equals(nav.getPath()) && !TextUtils.isEmpty(nav.getTargetUrl())) {

                // see if we have this local resource
                String target = nav.getTargetUrl();
                // The target is looked up as a raw resource name. For example, "intro" matching a
                // bundled raw "intro" file gives a nonzero id, and the original Nav is posted. An
                // id of 0 rewrites the Nav to "/web" with the same target.
                int f = 0;

                // Any exception leaves f 0, which sends the target to the "/web" fallback.
                try {
                    f = Controller.getContext().getResources().getIdentifier(target, "raw", Controller.getContext().getPackageName());
                } catch (Exception e) {
                    // ignore
                }

                if (f == 0) {
                    // redirect to action screen
                    Nav newNav = new Nav("/web");
                    newNav.setTargetUrl(target);
                    postNavigation(newNav, state);
                } else {
                    // process original navigation
                    postNavigation(nav, state);
                }

            } else {
                // Fallback for every other Nav: posted as a route when it names a class.
                postNavigation(nav, state);
            }

    }
}
