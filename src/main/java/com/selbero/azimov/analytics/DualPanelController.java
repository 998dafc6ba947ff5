package com.selbero.azimov.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.navigation.NavigationComponent;
import app.appinfo.Product;
import app.deeplink.RouterComponent;
import app.deeplink.routing.RoutingState;

import com.selbero.azimov.Controller;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.interfaces.ActivityResultScreen;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.interfaces.ScreenNavigator;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.types.FrameSide;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.services.TaskExecutor;
import com.selbero.azimov.util.AppUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.UrlDispatcher;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Places route fragments either in the master or slave frame of this activity or in a new
 * DualPanelActivity, depending on mode and navigation mode.
 */
public class DualPanelController
        implements
        ActivityResultScreen,
        FragmentManager.OnBackStackChangedListener
{
    private static final String TAG = DualPanelController.class.toString();

    private ScreenNavigator panel;
    private FragmentManager fragmentManager;

    private enum Mode
    {
        dual, single
    }

    /**
     * updateMode is only called from the constructor, so the mode stays fixed for the life of this
     * instance.
     */
    private Mode mode = Mode.single;

    public DualPanelController(ScreenNavigator panel, FragmentManager fragmentManager)
    {
        this.panel = panel;
        this.fragmentManager = fragmentManager;

        updateMode();
    }

    /**
     * Updates the title of the panel from the given fragments
     *
     * @param left
     * @param right
     */
    private void updateTitle(final androidx.fragment.app.Fragment left, final androidx.fragment.app.Fragment right)
    {
        // The title comes from the left fragment first, then the right one. It is empty when
        // neither is a ScreenHost.
        TaskExecutor.getMain().execute(() ->
        {
            CharSequence title = "";
            if (left instanceof ScreenHost2)
            {
                title = ((ScreenHost2) left).getTitle();
            }
            else if (right instanceof ScreenHost2)
            {
                title = ((ScreenHost2) right).getTitle();
            }

            final CharSequence safe = title;
            AppUtil.runOnMainThread(() -> panel.setTitle(safe));
        });
    }

    /**
     * Handles a dual panel route
     *
     * @param route
     */
    private void navigateDualPanel(FragmentRoute route)
    {
        // gets the current fragment
        androidx.fragment.app.Fragment activeSlave = panel.createFragment(FrameSide.left);
        // If the left fragment already acts as SLAVE, or the controller is in single mode, the
        // route opens in a new activity instead.
        boolean handled = activeSlave instanceof ScreenHost2 && ((ScreenHost2) activeSlave).getAction() == SyncRole.SLAVE;

        // retrieves the next fragment
        if (!handled && isReady())
        {
            androidx.fragment.app.Fragment f = route.getFragment();
            if (f != null)
            {
                setSide(f, "slave");

                boolean online = panel.isOnline();
                // The slave fragment joins the back stack only when the panel is online and the
                // route is ready.
                replaceFragment(f, IdResources.frame_slave, online && route.isReady());
                panel.setBackEnabled(true);

                // update analytics
                panel.openScreen(route.getSection(), f.getClass().getSimpleName());

                if (!online)
                {
                    // offline, set the roles so the Nav view updates
                    setPanelRole(f, SyncRole.SLAVE);

                    androidx.fragment.app.Fragment master = fragmentManager.findFragmentById(IdResources.frame_master);
                    setPanelRole(master, SyncRole.MASTER);
                }

                if (!online && f instanceof ScreenHost2)
                {
                    postPath(((ScreenHost2) f).getNavigation());
                }
            }
        }
        else
        {
            // opens the route in a new activity
            startDualPanelActivity(route);
        }
    }

    /**
     * Returns a flag indicating if the show more is open or not
     *
     * @return
     */
    private boolean isLeftSlideOpen()
    {
        boolean handled = false;
        androidx.fragment.app.Fragment activeLeft = panel.createFragment(FrameSide.left);
        if (activeLeft instanceof ScreenHost2)
        {
            handled = ((ScreenHost2) activeLeft).isEnabled2();
        }
        return handled;
    }

    /**
     * Close the detail view in the right panel
     */
    private boolean popRightPanel()
    {
        boolean handled = false;
        androidx.fragment.app.Fragment activeSlave = panel.createFragment(FrameSide.right);
        if (activeSlave instanceof ScreenHost2)
        {
            handled = ((ScreenHost2) activeSlave).isEnabled2();

            // check if the view is online
            if (!handled && panel.isOnline() && fragmentManager.getBackStackEntryCount() == 0)
            {
                // disable back handling
                panel.setBackEnabled(false);
                handled = true;

                // the master panel becomes independent again
                androidx.fragment.app.Fragment master = fragmentManager.findFragmentById(IdResources.frame_master);
                setPanelRole(master, SyncRole.INDEPENDENT);
            }
        }

        return handled;
    }

    /**
     * Observe the navigation use cases and routes them through the router
     */
    @SuppressLint("CheckResult")
    private void observeNavigation()
    {
        getNavigationSource()
                .subscribeOn(Schedulers.computation())
                .subscribe((route) ->
                {
                    // A missing section becomes an empty Nav so a URL can always be built for the
                    // router.
                    final Nav section = route.getSection() != null ? route.getSection() : new Nav("");
                    final Map<String, Object> props = new HashMap<>();
                    // Held weakly so the routing properties do not keep the host alive.
                    props.put("currentActivity", new WeakReference<>(panel.getFragmentHost()));

                    Product.getInstance().getComponent(RouterComponent.class).route(section.toUrlString(true), props, (context) ->
                    {
                        androidx.fragment.app.Fragment fragment;
                        Nav nav;

                        // On CONTINUED, the fragment and path come from the routing data; any
                        // other state falls back to the fragment the route already carries.
                        if (context.getState() == RoutingState.Continued.INSTANCE)
                        {
                            // we rerouted successfully
                            fragment = (androidx.fragment.app.Fragment) context.getData().get("fragment");

                            Object rawPath = context.getData().get("rawPath");
                            nav = rawPath != null ? new Nav(Uri.parse(rawPath.toString())) : new Nav("");
                        }
                        else
                        {
                            // use the intercepted fragment as fallback
                            fragment = route.getFragment();
                            nav = route.getSection();
                        }

                        if (fragment != null)
                        {
                            final androidx.fragment.app.Fragment finalFragment = fragment;
                            final Nav finalNav = nav;
                            // Fragment transactions are posted to the main thread because the
                            // router answers through a callback.
                            AppUtil.runOnMainThread(() -> showMasterWithPath(finalNav, finalFragment));
                        }

                        return null;
                    });
                });
    }

    /**
     * Returns the current path from the visible panel
     *
     * @return
     */
    private Nav getCurrentPath()
    {
        Nav path = null;
        // The right panel's path is used only in dual mode while online; otherwise, or when it is
        // null, the left panel's path is used.
        if (isReady() && panel.isOnline())
        {
            // check the slave panel first
            androidx.fragment.app.Fragment active = panel.createFragment(FrameSide.right);
            if (active instanceof ScreenHost2)
            {
                path = ((ScreenHost2) active).getNavigation();
            }
        }

        if (path == null)
        {
            androidx.fragment.app.Fragment active = panel.createFragment(FrameSide.left);
            if (active instanceof ScreenHost2)
            {
                path = ((ScreenHost2) active).getNavigation();
            }
        }

        return path;
    }

    /**
     * Get the navigation source
     */
    private Single<FragmentRoute> getNavigationSource()
    {
        // A menu listener already set on the panel takes priority over the navigation use case.
        FragmentRoute menuListener = panel.getMenuListener();
        if (menuListener == null)
        {
            return Product.getInstance()
                    .getComponent(NavigationComponent.class)
                    .getNavigationUseCase2()
                    .firstElement()
                    .flatMap((app.navigation.menu.NavMenuProvider item) -> item.getDefaultItem())
                    .map((item) -> new FragmentRoute(new Nav(item.getUri())))
                    .toSingle(new FragmentRoute(new Nav("")));
        }

        return Single.just(menuListener);
    }

    /**
     * updates the panel state based on current state
     */
    private void updateMode()
    {
        // Dual mode requires both a busy panel and tablet landscape; anything else is single mode.
        if (panel.isBusy() && AppUtil.isTabletLandscape())
        {
            mode = Mode.dual;
        }
        else
        {
            // use single fragment mode
            mode = Mode.single;
        }
    }

    /**
     * UnRegisters the fragment from the EventBus
     */
    private void unregister()
    {
        // An IllegalArgumentException from unregistering is ignored, so callers can unregister
        // without checking whether registration happened.
        try
        {
            EventBus.unregister(this);
        }
        catch (IllegalArgumentException e)
        {
        }
    }

    @Override
    public void onBackStackChanged()
    {
        postPath(getCurrentPath());
    }

    @Override
    public boolean isReady()
    {
        return mode.equals(Mode.dual);
    }

    @Override
    @com.squareup.otto.Subscribe
    public void setMenuListener(FragmentRoute menuListener)
    {
        panel.hideDrawer();
        openPath(menuListener);
    }

    /**
     * opens a new Activity via an intent that contains a dualpanel application, setting the path
     * to the new pathURI
     */
    private void startDualPanelActivity(FragmentRoute route)
    {
        // The panel is locked before the new activity starts.
        panel.setLocked(true);

        final Activity act = panel.getActivity();

        final Nav path = route.getSection();
        final boolean isMenuPath = path.getMenuId() > 0;
        final Intent intent = new Intent(act, DualPanelActivity.class);
        intent.putExtra("navigation", path.toAndroidUri());
        intent.putExtra("menu_item_serial", path.getMenuId());

        FragmentRoute previousRoute = panel.getMenuListener();
        Nav previousSection = null;
        if (previousRoute != null)
        {
            previousSection = previousRoute.getSection();
        }

        // A new, cleared task is started only for a menu path (menu id above 0) when there is no
        // previous section or its menu id is below 0. A previous menu id of exactly 0 keeps the
        // current task.
        final boolean newTask =
                isMenuPath &&
                        (previousSection == null || previousSection.getMenuId() < 0);

        if (newTask)
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // Routes with back disabled leave no history entry behind.
        if (!route.isBackEnabled())
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        act.startActivity(intent);

        // stop receiving events, the new activity takes over
        unregister();
    }

    /**
     * Show a Fragment in the master panel, setting the path on the panel as needed
     */
    private void showMasterWithPath(Nav path, androidx.fragment.app.Fragment f)
    {
        // The "side" argument is written before the transaction so the fragment can read it from
        // its arguments.
        setSide(f, "master");

        // Master replacements never go onto the back stack, so back only steps through slave
        // fragments.
        replaceFragment(f, IdResources.frame_master, false);
        updateTitle(f, null);

        // update the visible screen path
        if (panel != null)
        {
            panel.openScreen(path, f.getClass().getSimpleName());
        }
    }

    @Override
    public void setFragmentHost(androidx.fragment.app.Fragment f)
    {
        // hides the drawer menu
        panel.hideDrawer();

        // opens the new path
        showMasterWithPath(null, f);
    }

    /**
     * Opens the target path with the current activity context
     *
     * @param route - the route to be opened
     */
    private void openPath(FragmentRoute route)
    {
        Context context = Controller.getContext();
        Nav nav = route.getSection();
        Logger.log(TAG, "Opening path " + nav.toString());

        // directs the path
        if (UrlDispatcher.handleUrl(panel.getActivity(), nav.getTargetUrl()))
        {
            // the url was handled elsewhere
            return;
        }

        if (nav.isActivity())
        {
            Class<?> archetypeClass = AppUtil.loadClass(nav.getClassName());
            // When the class cannot be loaded, nothing is opened.
            if (archetypeClass != null)
            {
                Intent intent = new Intent(context, archetypeClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        else
        {
            // based on its mode, the fragment uses different navigation paths
            switch (route.getNavigationMode())
            {
                case MASTER:
                case INDEPENDENT:
                    startDualPanelActivity(route);
                    break;

                case SLAVE:
                    navigateDualPanel(route);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * posts the path to the analytics if the path has analytics enabled
     *
     * @param nav
     */
    private void postPath(Nav nav)
    {
        // posts the screen
        if (nav != null && nav.isAnalyticsEnabled() && nav.isAnalyticsEnabled())
        {
            // Posting runs on the IO executor; a null path or disabled analytics posts nothing.
            TaskExecutor.getIo().execute(new SessionEventPoster(this, nav));
        }
    }

    @Override
    public void onCreate()
    {
        EventBus.register(this);

        // update the analytics values
        postPath(getCurrentPath());

        // register listeners
        fragmentManager.addOnBackStackChangedListener(this);
    }

    @Override
    public void onResume()
    {
        // listen for events again
        unregister();
        EventBus.register(this);
    }

    @Override
    public void onRestart(Bundle ms)
    {
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onPause()
    {
        // stop listening for events
        unregister();
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void onDestroy()
    {
        // remove the back stack listener
        fragmentManager.removeOnBackStackChangedListener(this);
    }

    /**
     * Sets the side bundle argument to the argument
     */
    private void setSide(androidx.fragment.app.Fragment f, String side)
    {
        // Existing arguments are kept, and only "side" is overwritten.
        Bundle args = f.getArguments();
        if (args == null)
        {
            // empty
            args = new Bundle();
        }

        // sets the side argument
        args.putString("side", side);
        f.setArguments(args);
    }

    @Override
    public void onSaveState(Bundle outState)
    {
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState)
    {
    }

    @Override
    public void onExtras(Bundle args)
    {
        // Navigation is observed only on a fresh start. A restored instance keeps its fragments
        // and only restores back handling when in dual mode with a non-empty back stack.
        if (args == null)
        {
            // no saved state, start observing the navigation
            observeNavigation();
        }
        else
        {
            // restored state, re-enable back handling if the back stack is not empty
            if (isReady())
            {
                if (fragmentManager.getBackStackEntryCount() > 0)
                {
                    panel.setBackEnabled(true);
                }
            }
        }
    }

    /**
     * Handle back pressed from the tabbed activity
     *
     * @return a flag indicating if the back should be skipped
     */
    @Override
    public boolean handleBackPressed()
    {
        // A true result means the back press was consumed.
        boolean handled = false;

        if (isReady())
        {
            // handle the case
            handled = popRightPanel();

            if (handled && !panel.isOnline())
            {
                postPath(getCurrentPath());
            }
        }
        else
        {
            // regular mode, pop the backstack
            if (fragmentManager.getBackStackEntryCount() > 0)
            {
                // In single mode, popping the back stack consumes the back press.
                fragmentManager.popBackStack(null, 1);
                handled = true;
            }
        }

        if (!handled)
        {
            // otherwise, handle the side slide menu if it is opened
            handled = isLeftSlideOpen();
        }

        return handled;
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2)
    {
        // registers with the event bus again
        EventBus.register(this);
    }

    /**
     * Replaces the old fragment with the new one, and adds it to the back
     * stack if requested
     *
     * @param f the fragment
     */
    private void replaceFragment(androidx.fragment.app.Fragment f, int side, boolean addToStack)
    {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(side, f, "");

        if (addToStack)
        {
            // allows going back to the previous fragment
            transaction.addToBackStack((String) null);
        }

        commitTransaction(transaction);
    }

    /**
     * Sets the functional role of the panel
     *
     * @param f      the fragment to set the role for
     * @param action the new action of the panel
     */
    private void setPanelRole(androidx.fragment.app.Fragment f, SyncRole action)
    {
        // Null and non-ScreenHost fragments are ignored.
        if (f instanceof ScreenHost2)
        {
            ((ScreenHost2) f).setAction(action);
        }
    }

    /**
     * Commits the transaction.
     *
     * @param transaction
     */
    private void commitTransaction(FragmentTransaction transaction)
    {
        transaction.commit();
    }
}
