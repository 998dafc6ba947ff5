package com.selbero.azimov;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selbero.azimov.analytics.ActivityPresenter;
import com.selbero.azimov.analytics.AlertPresenter;
import com.selbero.azimov.analytics.DatabaseDownloadPresenter;
import com.selbero.azimov.analytics.DrawerPresenter;
import com.selbero.azimov.analytics.DualPanelController;
import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ProgressListener;
import com.selbero.azimov.interfaces.ScreenNavigator;
import com.selbero.azimov.types.FrameSide;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;
import com.selbero.azimov.util.feedback.ToastBuilder;

import app.strings.SemanticStrings;

import java.lang.ref.WeakReference;

import app.appinfo.Product;
import app.player.service.PlayerServiceControl;
import app.player.service.ServicePlayerController;

/**
 * The main screen: a master frame, a detail (slave) frame that shows beside it on tablets, and the
 * side drawer with the navigation menu. The {@link DualPanelController} places the screens in the
 * frames; the {@link DrawerPresenter} runs the drawer.
 *
 * The intent's "navigation" extra (a Uri) names the screen to open; without it the menu's default
 * screen opens.
 */
public class DualPanelActivity extends BaseActivity implements ScreenNavigator, ProgressListener {

    private DualPanelController controller;

    private DrawerPresenter drawer;

    /**
     * The route that this activity was started with; an empty path when it opened the event's first
     * screen
     */
    private FragmentRoute menuListener;

    /**
     * The screen shown last
     */
    private Nav currentScreen;

    private int tabIndex;

    /**
     * Shows the dialogs that the app posts (loading, logout) while this activity is resumed
     */
    private LinkedInFragment dialogHost;

    /**
     * Checks for a new event database while this screen is started, with the download dialog, the
     * progress banner and the prompt to download off Wi-Fi
     */
    private DatabaseDownloadPresenter downloadPresenter;

    /**
     * Shows the alerts of beacon actions in a snackbar while this screen is resumed
     */
    private AlertPresenter alertPresenter;

    /**
     * Refreshes the attendee data when this screen starts and stops, and syncs the user data and
     * the ticket schedule when it stops
     */
    private ActivityPresenter activityPresenter;

    /**
     * The mini player bar at the bottom, bound to the audio service while this activity is resumed
     */
    private PlayerServiceControl player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dual_panel);

        menuListener = routeFromIntent(getIntent());

        controller = new DualPanelController(this, getSupportFragmentManager());
        controller.onCreate();
        // A fresh start opens the screen of the intent's navigation, or without one the event's
        // first screen from the side menu; a restored one keeps its fragments.
        controller.onExtras(savedInstanceState);
        if (menuListener == null) {
            // the drawer marks no item until the first screen opens
            menuListener = new FragmentRoute(new Nav(""));
        }
        // The drawer registers itself with the event bus when it is built.
        drawer = new DrawerPresenter(this);
        dialogHost = new LinkedInFragment(this);
        downloadPresenter = new DatabaseDownloadPresenter(new WeakReference<>(this), savedInstanceState);
        downloadPresenter.onCreate();
        alertPresenter = new AlertPresenter(this);
        alertPresenter.onCreate();
        activityPresenter = new ActivityPresenter(this);
        activityPresenter.onCreate();
        drawer.setCloseListener(() -> Logger.debug("DualPanelActivity", "drawer closed"));
        player = new ServicePlayerController(this, (ViewGroup) findViewById(R.id.fl_media_control_holder),
                Product.getInstance());
        player.onCreate();
        if (savedInstanceState != null) {
            controller.onRestoreState(savedInstanceState);
            drawer.onRestoreState(savedInstanceState);
        }
    }

    private static FragmentRoute routeFromIntent(Intent intent) {
        Uri uri = intent.getParcelableExtra("navigation");
        return uri != null ? new FragmentRoute(new Nav(uri)) : null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getParcelableExtra("navigation") != null) {
            menuListener = routeFromIntent(intent);
            controller.setMenuListener(menuListener);
        }
    }

    /**
     * Opens a screen that the user chose in the side menu.
     */
    public void openMenuItem(Nav nav) {
        controller.setMenuListener(new FragmentRoute(nav));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        drawer.onRestart(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.onStart();
        downloadPresenter.onStart();
        activityPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
        dialogHost.onResume();
        downloadPresenter.onResume();
        drawer.onResume();
        alertPresenter.onResume();
        activityPresenter.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
        dialogHost.onPause();
        downloadPresenter.onPause();
        drawer.onPause();
        alertPresenter.onPause();
        activityPresenter.onPause();
        player.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.onStop();
        drawer.onStop();
        downloadPresenter.onStop();
        activityPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy();
        drawer.onDestroy();
        player.onDestroy();
        EventBus.unregister(drawer);
        downloadPresenter.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveState(outState);
        drawer.onSaveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The drawer closes first, then the panels step back, then the activity goes.
        if (drawer.handleBackPressed() || controller.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawer.onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawer.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the given drawable as the action bar's logo.
     */
    public void setActionBarTitle(int drawableRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(ContextCompat.getDrawable(this, drawableRes));
            getSupportActionBar().setDisplayUseLogoEnabled(true);
        }
    }

    /**
     * True when the detail frame is on screen beside the master frame.
     */
    public boolean isDetailPanelShowing() {
        View slave = findViewById(IdResources.frame_slave);
        return slave != null && slave.getVisibility() == View.VISIBLE;
    }

    // ScreenNavigator

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void openScreen(Nav nav, String title) {
        if (nav != null) {
            currentScreen = nav;
        }
        // once the screen stands in its frame, the drawer offers its filter panel
        findViewById(IdResources.drawer_layout).post(() -> {
            if (drawer != null) {
                drawer.onBackStackChanged();
            }
        });
        Logger.debug("DualPanelActivity", "screen " + title + " " + (nav != null ? nav.getPath() : ""));
    }

    public Nav getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public androidx.fragment.app.FragmentActivity getFragmentHost() {
        return this;
    }

    @Override
    public FragmentRoute getMenuListener() {
        return menuListener;
    }

    @Override
    public boolean isBusy() {
        // The layout can show two panels when it holds the detail frame.
        return findViewById(IdResources.frame_slave) != null;
    }

    @Override
    public androidx.fragment.app.FragmentManager getDrawer() {
        return getSupportFragmentManager();
    }

    @Override
    public ProgressListener getProgressListener() {
        return this;
    }

    @Override
    public void reload() {
        // Starts the app over from the loader, which loads the event data again.
        Intent intent = new Intent(this, Loader.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public androidx.fragment.app.Fragment createFragment(FrameSide side) {
        return getSupportFragmentManager().findFragmentById(side.holder);
    }

    @Override
    public boolean isOnline() {
        return isDetailPanelShowing();
    }

    @Override
    public void showDrawer() {
        DrawerLayout layout = findViewById(IdResources.drawer_layout);
        if (layout != null) {
            layout.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void hideDrawer() {
        drawer.hideToolbar();
    }

    @Override
    public void setBackEnabled(boolean on) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(on);
        }
    }

    /**
     * Offers the download of a new event database that waits at the given address (off Wi-Fi):
     * its button starts the download, a swipe puts the prompt off for a while.
     */
    @Override
    public void setSubtitle(String url) {
        SnackbarBuilder prompt = FeedbackFactory.createSnackbar(this);
        if (prompt != null) {
            prompt.text(SemanticStrings.snackbarNetworkDownloadMessage())
                    .setAction(SemanticStrings.snackbarNetworkDownloadButton(), v -> downloadPresenter.setTitleText(url))
                    .setSnackDuration(ToastBuilder.ToastDuration.INDEFINITE)
                    .setCallback(downloadPresenter::onDismissed)
                    .show();
        }
    }

    @Override
    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    @Override
    public void setLocked(boolean locked) {
        DrawerLayout layout = findViewById(IdResources.drawer_layout);
        if (layout != null) {
            layout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED,
                    Gravity.LEFT);
        }
    }

    // ProgressListener

    @Override
    public void onStatusText(String statusText) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(statusText);
        }
    }

    @Override
    public void onProgress(int percent) {
        if (percent >= 100 && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(null);
        }
    }
}
