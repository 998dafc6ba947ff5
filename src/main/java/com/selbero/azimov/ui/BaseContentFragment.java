package com.selbero.azimov.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import b.k.a.V;
import androidx.fragment.app.Fragment;

import app.core.analytics.events.AnalyticsEvent;
import app.appinfo.Product;

import com.selbero.azimov.Controller;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.ImageUtils;

/**
 * Base class for screens that contains content without
 * using any fancy template
 */
public abstract class BaseContentFragment extends V
        implements androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor>, ScreenHost2 {

    /**
     * Set to true in onPause. onResume does not clear it.
     */
    protected boolean resumed = false;

    @Override
    public SyncRole getAction() {
        // Fixed per class, because setAction ignores its argument.
        return SyncRole.INDEPENDENT;
    }

    @Override
    public Context getContext2() {
        // Always returns an application context rather than getActivity() itself. It falls back to the
        // Controller's application when getActivity() is null.
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }

        return Controller.getApplication().getApplicationContext();
    }

    /**
     * Initializes the content of the screen once
     * we are certain that the fragment has been initialized
     */
    protected abstract void setupContent();

    /**
     * Apply the default background to the view
     */
    protected void applyDefaultBackground() {
        ImageUtils.applyBackground(getActivity(), getListView(), true);
    }

    /**
     * Detaches the adapter before the base onDestroyView runs, so the list no longer references it.
     */
    @Override
    public void onDestroyView() {
        // remove any adapter set
        setListAdapter((ListAdapter) null);

        // make call to super
        super.onDestroyView();
    }

    /**
     * Allows the screen to initialize from a set of saved
     * instance state variables
     *
     * @param savedInstanceState the saved instance state bundle
     */
    public void initFromBundle(Bundle savedInstanceState) {
    }

    /**
     * Invoked when the current instance
     * of the fragment is ready to be consumed for the first time
     */
    protected void onViewReady() {
    }

    @Override
    public CharSequence getTitle() {
        final Nav args = getNavigationArgs();
        // Without navigation args the title is empty, not null.
        return args == null ? "" : args.getTitle();
    }

    @Override
    public void setAction(SyncRole action) {
        // does nothing
    }

    /**
     * Returns the navigation arguments
     *
     * @return the navigation arguments
     */
    public Nav getNavigationArgs() {
        // Null when there are no args or no "navigation" Uri in them.
        Bundle args = getArguments();
        if (args != null) {
            Uri uri = args.getParcelable("navigation");
            if (uri != null) {
                return new Nav(uri);
            }
        }
        return null;
    }

    /**
     * Returns whether this content based fragment
     * should listen to events on the event bus
     *
     * @return <code>true</code> if it should
     */
    protected boolean usesEventBus() {
        // Subclasses return true to be registered in onResume and unregistered in onPause.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Nav getNavigation() {
        return getNavigationArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady runs after the base has handled the created view.
        onViewReady();
    }

    @Override
    public Fragment getSupportFragmentManager() {
        return null;
    }

    @Override
    public boolean isEnabled2() {
        return false;
    }

    @Override
    public void onPause() {
        // call to super
        super.onPause();

        // set the resumed flag
        this.resumed = true;

        // check if we should unregister from events
        if (usesEventBus()) {
            EventBus.unregister(this);
        }
    }

    @Override
    public void onResume() {
        // call to super
        super.onResume();

        // check if we should register for events
        if (usesEventBus()) {
            EventBus.register(this);
        }
    }

    /**
     * Order matters: background, then initFromBundle, then setupContent, so content can rely on
     * state read from the bundle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // call to super
        super.onActivityCreated(savedInstanceState);

        // apply the default background
        applyDefaultBackground();

        // initialize the screen
        initFromBundle(savedInstanceState);

        // initalize the content
        setupContent();
    }

    /**
     * Convenience method for tracking events
     *
     * @param event the event that should occur
     */
    public void trackEvent(final AnalyticsEvent event) {
        Product.getInstance().getAnalytics().track(event);
    }
}
