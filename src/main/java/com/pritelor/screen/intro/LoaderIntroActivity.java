/*
 * Hosts the startup intro. On first creation it places an IntroPagerFragment for IntroPage.STARTUP
 * in the content frame, and it shows or hides the action bar according to a resource flag. While
 * resumed it listens on the event bus: a FragmentRoute event puts a tagged login fragment over the
 * intro, and an attendee reset event removes it again. Back goes to the intro fragment first, and
 * leaving sets result code 342; once a login fragment has been shown, back restarts the activity
 * instead.
 */
package com.pritelor.screen.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.selbero.azimov.BaseDialogActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.favorite2.ScreenCache;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.model.Intro.IntroPage;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.services.AttendeeSync;
import com.selbero.azimov.util.AppUtil;

public class LoaderIntroActivity extends BaseDialogActivity {
    //================================================================================================================================================================
    // MEMBERS VARIABLES
    //================================================================================================================================================================

    private LinkedInFragment eventReceiver;
    /**
     * Only replaceInfo changes this flag, setting it to true; onBackPressed reads it to choose
     * between restarting and normal back handling.
     */
    private boolean loginReplaced;

    //================================================================================================================================================================
    // CONSTRUCTOR / ON CREATE
    //================================================================================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.intro_activity);
        // eventReceiver is created on every onCreate and is then driven from onResume and onPause.
        eventReceiver = new LinkedInFragment(this);

        // On recreation the fragment manager restores the pager fragment, so it is only added when
        // there is no saved state; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            //replace the content
            showStartupPage();
        }

        androidx.appcompat.app.ActionBar bar = getSupportActionBar();

        if (bar != null) {
            // The action bar flag defaults to false. When it is set, the bar is shown and
            // openIntroUrl may open a page; otherwise the padding view and the bar are hidden.
            // None of this runs when there is no support action bar.
            if (ResourceUtils2.getBoolean("intro_show_action_bar", false)) {
                activityHelper.showActionBar();
                openIntroUrl();
            } else {
                //hide the opening padding view
                findViewById(IdResources.view_padding).setVisibility(View.GONE);

                bar.hide();
            }
        }
    }

    //================================================================================================================================================================
    // HELPER METHODS
    //================================================================================================================================================================

    private void showStartupPage() {
        IntroPagerFragment fragment = IntroPagerFragment.newInstance(IntroPage.STARTUP);
        //start the content
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(IdResources.content_frame, fragment);
        trans.commit();
    }

    /**
     * Try to open the Startup screen URL
     */
    private void openIntroUrl() {

        // Returns early when there is no bar or no bar title. The URL is the value ScreenCache
        // returns for the /intro navigation, and an empty value opens nothing.
        if (getSupportActionBar() == null || getSupportActionBar().getTitle() == null) {
            //no bar
            return;
        }

        //get the intro screen navigation properties
        String url = ScreenCache.getInstance().getScreenTitle(new Nav("/intro"));
        if (AppUtil.isNotEmpty(url)) {
            activityHelper.openUrl(url);
        }
    }

    //================================================================================================================================================================
    // UI LISTENERS
    //================================================================================================================================================================

    @Override
    public void onBackPressed() {
        // Once a login fragment has been added, back starts a fresh LoaderIntroActivity and
        // finishes this one; super.onBackPressed still runs after the if-else.
        if (loginReplaced) {
            //it was replaced and has no back stack, need to restart the intro
            Intent after = new Intent(this, LoaderIntroActivity.class);
            startActivity(after);
            finish();
        } else {
            //need to check if the current intro fragment would consume the back event
            androidx.fragment.app.Fragment fragmentId = getSupportFragmentManager().findFragmentById(IdResources.content_frame);
            // The fragment consumes back when it is a ScreenHost2 whose isEnabled2 returns true.
            // Otherwise the result is set before super handles back.
            if (fragmentId != null && fragmentId instanceof ScreenHost2 && ((ScreenHost2) fragmentId).isEnabled2()) {
                //eat the event
                return;
            }

            setResult(342);
        }
        super.onBackPressed();
    }

    //================================================================================================================================================================
    // EVENT BUS LISTENERS
    //================================================================================================================================================================

    @com.squareup.otto.Subscribe
    public void replaceInfo(FragmentRoute fragmentRoute) {
        loginReplaced = true;
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // add, not replace, keeps the intro fragment under the login fragment. onAttendeeLogin
        // finds the login fragment by its "login" tag, and the back stack entry records the
        // transaction.
        trans.add(IdResources.content_frame, fragmentRoute.getFragment(), "login");
        trans.addToBackStack((String) null);
        trans.commit();
    }

    @com.squareup.otto.Subscribe
    public void onAttendeeLogin(AttendeeSync.ResetEvent event) {
        //remove the login fragment added in replaceInfo
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();

        // Nothing happens when no login fragment is present, for example when the reset event
        // arrives without replaceInfo having run.
        androidx.fragment.app.Fragment loginFragment = fm.findFragmentByTag("login");
        if (loginFragment != null) {
            FragmentTransaction trans = fm.beginTransaction();
            trans.remove(loginFragment);
            trans.commit();
        }
    }

    //================================================================================================================================================================
    // EVENT BUS REGISTER
    //================================================================================================================================================================

    @Override
    protected void onPause() {
        // Unregistering before super.onPause and registering before super.onResume limit bus
        // delivery to the resumed period, so the bus does not call replaceInfo or onAttendeeLogin
        // while paused.
        EventBus.unregister(this);
        super.onPause();
        eventReceiver.onPause();
    }

    @Override
    protected void onResume() {
        EventBus.register(this);
        super.onResume();
        eventReceiver.onCreate();
    }
}
