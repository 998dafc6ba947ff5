/*
 * Drives the two side drawers: the left one holds the navigation menu, and the right one holds
 * content that follows the current screen. The constructor wires up the DrawerLayout, a
 * DrawerToggleListener that calls back into onDrawerOpened and onDrawerClosed, a NavMenuPresenter
 * bound to a NavMenuView, and a back-stack listener that refills the right drawer through
 * showRightFragment. Opening and closing a drawer switch the action bar between a custom open view
 * and the usual home icon, and start or reset an optional gif. Host lifecycle calls must pair up:
 * onStop removes the listeners and detaches the menu view, onRestart adds them back, and bus
 * registration follows onResume and onPause.
 */
package com.selbero.azimov.analytics;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.io.IOException;

import app.appinfo.Product;
import app.navigation.NavigationComponent;
import c.d.f.h.menu.presenter.NavMenuPresenter;
import c.d.f.h.menu.presenter.NavMenuView;
import app.strings.AppConfig2;
import app.strings.DeviceInfo;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.events.DrawerToggleEvent;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.interfaces.ToolbarScreen;
import com.selbero.azimov.model.AppConfig;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.model.images.PictureUrlBuilder;
import com.selbero.azimov.multievent.ActivityNavigator;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.types.FrameSide;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ReplaceInfoUtil;

/**
 * Presenter class for the Navigation Drawer.
 * Put anything that's concerned with the presentation of the drawer into this
 * class.
 */
@SuppressLint("RtlHardcoded")
public class DrawerPresenter implements ToolbarScreen {

    // UI elements
    private DrawerLayout drawerLayout;
    /**
     * Built once in the constructor, reattached to menuPresenter in each onRestart and released in
     * onDestroy.
     */
    private NavMenuView menuView;
    private final NavMenuPresenter menuPresenter;
    /**
     * Assigned in setupDrawerToggle; the host also forwards configuration changes and home-button
     * selections to it through this presenter.
     */
    private ActionBarDrawerToggle drawerToggle;

    // Reference to activity and root view
    ViewGroup leftDrawer;
    /**
     * Package-private together with leftDrawer so that DrawerToggleListener can use both when it
     * hides the keyboard.
     */
    DualPanelActivity activity;

    // Callback to notify host that drawer has closed
    private CloseListener drawerListener;

    // Back-stack listener registered with the fragment manager, kept so that it can be removed
    private final FragmentManager.OnBackStackChangedListener backStackListener = () -> onBackStackChanged();

    // View for the animated gif
    private GifImageView animationView;

    /**
     * Constructor
     */
    public DrawerPresenter(DualPanelActivity activity) {
        this.activity = activity;
        drawerLayout = (DrawerLayout) this.activity.findViewById(IdResources.drawer_layout);
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        drawerLayout.addDrawerListener(drawerToggle);
        leftDrawer = (ViewGroup) this.activity.findViewById(IdResources.left_drawer);

        // Listen when items on fragment stack changed
        this.activity.getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

        // The section the activity currently shows becomes the menu presenter's starting route.
        Nav currentFragmentRoute = activity.getMenuListener().getSection();

        NavigationComponent component = Product.getInstance().getComponent(NavigationComponent.class);

        menuView = new NavMenuView(component, this.activity, leftDrawer);
        menuPresenter = new NavMenuPresenter(component, currentFragmentRoute);
        menuPresenter.attachView(menuView);
        // The right drawer stays locked closed until showRightFragment finds content for it and
        // posts an unlock.
        lockDrawers();
        // DrawerToggleEvent posts arrive only while registered; onPause unregisters and onResume
        // unregisters before registering again.
        EventBus.register(this);
        // Order matters: drawerToggle is created here before anything that uses it, and
        // addActionBarOpenButton then installs the custom view that onDrawerOpened searches for
        // img_open.
        setupDrawerToggle();
        setupMenu();
        setupMenuBackground();
        addActionBarOpenButton(actionBar);
        setupSearchButton();

        // Posted so the check runs after the first layout pass, when a left drawer that is already
        // open can be detected and given the open-state action bar.
        drawerLayout.post(() -> {
            // Apply the opened state if the left drawer is already open
            if (onOptionSelected(Gravity.LEFT)) {
                onDrawerOpened();
            }
        });

        // Show product ad if configured
        showAdImage();

        // Show animation if configured
        showAnimation();
    }

    /**
     * Posted rather than applied at once, so it runs after the pending layout and after work
     * already queued; an unlock posted later by showRightFragment runs after it and takes effect.
     */
    private void lockDrawers() {
        // Lock the right drawer closed once the layout has run
        drawerLayout.post(() -> drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT));
    }

    /**
     * Show product ad if configured
     */
    private void showAdImage() {
        // Nothing changes when the flag is off or the layout has no img_ad view.
        if (AppConfig2.hasSideMenuAd()) {
            ImageView mImgAd = (ImageView) activity.findViewById(IdResources.img_ad);
            if (mImgAd != null) {
                mImgAd.setImageResource(DrawableIds.side_menu_ad);
                mImgAd.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Will show the animation if it's configured
     */
    private void showAnimation() {
        if (AppConfig2.showSideMenuAnimation()) {
            animationView = (GifImageView) activity.findViewById(IdResources.giv_animation);
            if (animationView != null) {
                try {
                    // Built as a GifDrawable so it can be paused and restarted; if building it
                    // throws IOException, the resource is set as a plain image instead, and the
                    // open and close handlers then skip it because it is not a GifDrawable.
                    GifDrawable gifDrawable = new GifDrawable(activity.getResources(), DrawableIds.side_menu_animation);
                    // After a(0), seekTo(0) and stop(), the animation waits at its first frame,
                    // not playing, until the drawer opens; onDrawerClosed repeats the same three
                    // calls.
                    gifDrawable.a(0);
                    gifDrawable.seekTo(0);
                    gifDrawable.stop();
                    animationView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    animationView.setImageResource(DrawableIds.side_menu_animation);
                }
                // The view is shown in both the gif and the fallback case.
                animationView.setVisibility(View.VISIBLE);
            }
        }
    }

    private ActionBar getActionBar() {
        return activity.getSupportActionBar();
    }

    /**
     * The toggle forwards every drawer open and close, left or right, to onDrawerOpened and
     * onDrawerClosed here.
     */
    private void setupDrawerToggle() {
        // Extend ActionBarDrawerToggle so we don't need to implement onOptionItemSelected()
        drawerToggle = new DrawerToggleListener(this, activity, drawerLayout, StringRes.open, StringRes.close);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);
    }

    private void setupSearchButton() {
        if (AppConfig2.showSideMenuSearch()) {
            ImageView ivSearch = (ImageView) activity.findViewById(IdResources.iv_search);
            if (ivSearch != null) {
                // The icon is optional: when no drawable named side_menu_search is found, the
                // layout's own image stays.
                Drawable icon = ResourceUtils2.findDrawable("side_menu_search", true);
                if (icon != null) {
                    ivSearch.setImageDrawable(icon);
                }

                ivSearch.setVisibility(View.VISIBLE);
                // A click only posts a navigation to the search route; opening the screen is left
                // to whoever handles that post.
                ivSearch.setOnClickListener(view -> ReplaceInfoUtil.post(new Nav("/search")));
            }
        }
    }

    /**
     * Runs after either drawer finishes closing. Without an action bar it returns at once, so the
     * close listener is not called and the gif is not reset.
     */
    final void onDrawerClosed() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }

        // Set action bar background
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(activity.getApplicationContext());
        builder.withResource(DrawableIds.actionbar_bg);
        Drawable drawableBg = builder.build();

        // Set action bar background
        actionBar.setBackgroundDrawable(drawableBg);
        // Set action bar logo
        activity.setActionBarTitle(DrawableIds.action_bar_icon);
        // Rebuilds the options menu for the closed state; onDrawerOpened does the same for the
        // open state.
        activity.supportInvalidateOptionsMenu();
        // Switches back from the custom open view to the home icon, undoing what onDrawerOpened
        // set.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);

        drawerListener.onClose();

        // Stop gif animation
        if (AppConfig2.showSideMenuAnimation() && animationView != null) {
            Drawable background = animationView.getDrawable();
            if (background instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) background;
                gifDrawable.a(0);
                gifDrawable.seekTo(0);
                gifDrawable.stop();
            }
        }
    }

    /**
     * Called when the drawer opened fully.
     */
    final void onDrawerOpened() {
        // If the left drawer is open, close the right one
        int position = Gravity.LEFT;
        // Only the right drawer can be closed here. With the left drawer open, position becomes
        // RIGHT and the right drawer is closed if it is open. With the left drawer closed,
        // position stays LEFT, the second check fails, and nothing closes.
        if (onOptionSelected(Gravity.LEFT)) {
            position = Gravity.RIGHT;
        }
        if (onOptionSelected(position)) {
            drawerLayout.closeDrawer(position);
        }

        // Show logo on drawer opening
        if (AppConfig2.showSideMenuAnimation() && animationView != null) {
            Drawable background = animationView.getDrawable();
            if (background instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) background;
                gifDrawable.e();
            }
        }

        // Set action bar background
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Both the open background and the open logo are looked up by name. A missing
            // background keeps the current one, while a missing logo falls back to the usual
            // action bar icon.
            Drawable bg = ResourceUtils2.DrawableBuilder.named("actionbar_open_bg").build();
            if (bg != null) {
                actionBar.setBackgroundDrawable(bg);
            }

            Drawable logo = ResourceUtils2.findDrawable("actionbar_open_logo", true);
            if (logo == null) {
                logo = ContextCompat.getDrawable(activity, DrawableIds.action_bar_icon);
            }

            // Shows the custom view in place of the home icon while a drawer is open.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            // If the current custom view lacks img_open, the open-button layout is inflated again
            // and the lookup is repeated.
            ImageView imgOpen = (ImageView) actionBar.getCustomView().findViewById(IdResources.img_open);
            if (imgOpen == null) {
                addActionBarOpenButton(actionBar);
                imgOpen = (ImageView) actionBar.getCustomView().findViewById(IdResources.img_open);
            }
            imgOpen.setImageDrawable(logo);
        }

        activity.supportInvalidateOptionsMenu();
    }

    private void setupMenu() {
        // Styles the profile row first, then starts the presenter's subscription; onRestart calls
        // this again after reattaching the view.
        styleProfileRow(ResourceUtils2.getColor(activity, ColorRes.menudrawer_pid_textColor));
        menuPresenter.subscribe();
    }

    private void setupMenuBackground() {
        // Set background for side menu
        ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(Controller.getContext());
        // The drawer background comes from a color resource and is built with the context from
        // Controller, not the activity.
        builder.withResource(ColorRes.menudrawer_bg);
        Drawable lefDrawable = builder.build();

        ResourceUtils.setBackgroundDrawable(leftDrawer, lefDrawable);
    }

    @Override
    public boolean handleBackPressed() {
        // The left drawer is checked first, so one back press closes only one drawer. Visible
        // rather than open, so a drawer that is still sliding also counts. Returning false lets
        // the host handle the press.
        if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        }

        if (drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        }
        return false;
    }

    @Override
    public void onRestart(Bundle bundle) {
        // Undoes onStop: the drawer listener, the back-stack listener and the menu view are
        // restored before the menu subscribes again.
        drawerLayout.addDrawerListener(drawerToggle);
        activity.getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        menuPresenter.attachView(menuView);
        setupMenu();
    }

    /**
     * Show the fragment in the drawer if it's there
     */
    public void onBackStackChanged() {
        // Locks the right drawer first. The unlock that showRightFragment posts runs after this
        // posted lock, so the drawer ends up unlocked only when a screen for it was found.
        lockDrawers();

        // Show left or right fragment based on state of detail container
        Fragment fragment = activity.createFragment(FrameSide.left);
        // The left fragment is used when it exists and no detail panel is showing. Otherwise the
        // right fragment is tried, and nothing happens when neither exists.
        if (fragment == null || activity.isDetailPanelShowing()) {
            // Nothing in the left, check the right side
            fragment = activity.createFragment(FrameSide.right);
            // only show if the fragment is there
            if (null != fragment) {
                showRightFragment(fragment);
            }
        } else {
            showRightFragment(fragment);
        }
    }

    /**
     * Will publish the request to open the drawer
     */
    @com.squareup.otto.Subscribe
    public void onDrawerOpenRequest(DrawerToggleEvent rq) {
        // verify the event
        boolean isOpen = true;
        // isOpen true leads to closeDrawer. The open action forces openDrawer, toggle follows
        // isDrawerOpen, and any other action closes.
        switch (rq.action) {
            case open:
                isOpen = false;
                break;
            case toggle:
                isOpen = drawerLayout.isDrawerOpen(rq.gravity);
                break;
            default:
                break;
        }

        // preform the action
        if (isOpen) {
            drawerLayout.closeDrawer(rq.gravity);
        } else {
            drawerLayout.openDrawer(rq.gravity);
        }

        // Always defer till after everything has run
        drawerLayout.post(() -> {
            // set the lock mode
            if (rq.animated) {
                // Posted so the lock change runs after the open or close started above.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rq.gravity);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rq.gravity);
            }
        });
    }

    @Override
    public void showToolbar() {
        // Brings the drawer indicator in the action bar into line with the drawer's current state.
        drawerToggle.syncState();
    }

    @Override
    public void hideToolbar() {
        // When the left drawer is open, closing it lets onDrawerClosed tell the host later;
        // otherwise the host is told here at once.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // signal to the host
            drawerListener.onClose();
        }
    }

    private void addActionBarOpenButton(ActionBar actionBar) {
        if (actionBar != null) {
            // The inflated view fills the action bar and is anchored left; it holds the img_open
            // view that onDrawerOpened fills.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
            actionBar.setCustomView(LayoutInflater.from(activity).inflate(LayoutIds.actionbar_open, null), lp);
        }
    }

    @Override
    public void onResume() {
        // Unregistering first keeps the bus from holding this presenter twice after repeated
        // resumes.
        EventBus.unregister(this);
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the menu view's creation in the constructor.
        menuView.release();
    }

    /**
     * Add the pid label if needed
     */
    private void styleProfileRow(int textColor) {
        View row = activity.findViewById(IdResources.row_menudrawer_pid);
        // With the picker flag off, the row is left untouched and keeps whatever visibility its
        // layout gives it.
        if (AppConfig2.multiDbPicker()) {
            row.setVisibility(View.VISIBLE);
            row.setOnClickListener(view -> {
                ActivityNavigator navigator = new ActivityNavigator(activity);
                // Each click builds a new navigator and opens the loader from the activity.
                navigator.openLoader();
            });

            Drawable icon = ResourceUtils2.getDrawable(activity, DrawableIds.menudrawer_home_icon);
            ImageView ivHomeIcon = (ImageView) row.findViewById(IdResources.menudrawer_home_icon);
            ivHomeIcon.setImageDrawable(icon);
            ((TextView) row.findViewById(IdResources.menudrawer_pid)).setTextColor(textColor);
            View divider = row.findViewById(IdResources.divider);

            // set divider color
            ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.from(activity);
            builder.withResource(ColorRes.menudrawer_divider);
            ResourceUtils.setBackgroundDrawable(divider, builder.build());

            builder = ResourceUtils2.DrawableBuilder.from(activity);
            builder.withResource(DrawableIds.placeholder_generic);
            Drawable placeholderDrawable = builder.build();

            // load the picture if we are supposed to show the icon
            ImageView pid_icon = (ImageView) row.findViewById(IdResources.menudrawer_pid_icon);
            if (AppConfig2.showSideMenuPidIcon()) {
                // Loads the thumbnail picture for the current pid, showing the generic placeholder
                // until it arrives.
                ImageLoader.ImageRequest request = ImageLoader.ImageRequest.create(pid_icon, PictureUrlBuilder.with(activity).getUrl(AppConfig.getPid(), "picture_thumb"));
                request.setPlaceholder(placeholderDrawable);
                request.load();
            } else {
                pid_icon.setVisibility(View.GONE);
            }
            // set the id text
            ((TextView) row.findViewById(IdResources.menudrawer_pid)).setText(DeviceInfo.getDisplayPid());

            // set the row background
            builder = ResourceUtils2.DrawableBuilder.from(activity);
            builder.withName("menudrawer_pid_bg");
            builder.withResource(ColorRes.menudrawer_pid_bg);
            ResourceUtils.setBackgroundDrawable(row, builder.build());
        }
    }

    @Override
    public void setCloseListener(CloseListener listener) {
        // Must be set before any drawer closes or hideToolbar runs, because onDrawerClosed and
        // hideToolbar both call it directly.
        this.drawerListener = listener;
    }

    @Override
    public void setMenuListener(FragmentRoute menuListener) {

        // A null route is ignored, and a route without a fragment also changes nothing.
        if (menuListener == null) {
            return;
        }

        Fragment fragment = menuListener.getFragment();
        if (null != fragment) {
            showRightFragment(fragment);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // The toggle handles the home item and returns true for it; then the right drawer, if
        // visible, is closed together with the left one.
        if (drawerToggle.onOptionsItemSelected(item)) {
            // Close both drawers if the right drawer is visible
            if (drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        // close the left drawer
        drawerLayout.closeDrawer(Gravity.LEFT);

        // Mirrors onRestart, which attaches the view again and adds back the same toggle and
        // back-stack listener.
        menuPresenter.detachView();
        drawerLayout.removeDrawerListener(drawerToggle);

        activity.getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
    }

    @Override
    public boolean onOptionSelected(int id) {
        // The id is a drawer gravity such as Gravity.LEFT, and the result is whether that drawer
        // is open.
        return drawerLayout.isDrawerOpen(id);
    }

    @Override
    public void onCreate() {
        EventBus.register(this);
    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
    }

    /**
     * Propagates list setup to host activity
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the toggle adjust its indicator to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Shows content in the right fragment
     *
     * @param fragment
     */
    private void showRightFragment(Fragment fragment) {
        // Any fragment that is not a ScreenHost2 leaves the right drawer's content and lock mode
        // unchanged.
        if (fragment instanceof ScreenHost2) {
            // get the drawer fragment
            Fragment screen = ((ScreenHost2) fragment).getSupportFragmentManager();
            if (null != screen) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // Adding it under the tag right_drawer lets a later call with no drawer screen
                // find it and remove it.
                transaction.replace(IdResources.right_drawer, screen, "right_drawer");
                transaction.commit();
                // then unlock the drawer
                drawerLayout.post(() -> drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT));
            } else {
                // With no drawer screen, any earlier right-drawer fragment is removed so old
                // content does not stay; the drawer keeps its current lock mode.
                Fragment frag = activity.getSupportFragmentManager().findFragmentByTag("right_drawer");
                if (null != frag) {
                    // otherwise clear
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.remove(frag);
                    transaction.commit();
                }
            }
        }

    }
}
