package com.selbero.azimov.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.analytics.events.AnalyticsEvent;
import app.appinfo.Product;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.ResourceUtils;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.ScreenHost2;
import com.selbero.azimov.types.SyncRole;
import com.selbero.azimov.util.Logger;

/**
 * Handle some defaults that should
 * be implemented in all fragments
 */
public abstract class BaseFragment2 extends Fragment implements EmptyMarker, ScreenHost2 {

    /**
     * Screen name of this fragment
     */
    public String screenName;

    private Handler handler = new Handler();

    /**
     * Simple flag that is set
     * once the fragment has been paused
     */
    protected boolean resumed = false;
    
    /**
     * Simple flag for tracking
     * the event bus registration
     */
    protected boolean busRegistered = false;

    /**
     * Let sub-classes initialize with the argument bundle
     *
     * @param inStates
     */
    protected void initFromBundle(final Bundle inStates) {
        // Default nothing, let subclasses handle
    }

    /**
     * Unregister from the event bus
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //only if we defined usage on destroy
        if (usesBusOnDestroy()) {
            try {
                //Unregister from the event bus
                EventBus.unregister(this);
            } catch (final IllegalArgumentException iax) {
                Logger.log(this, "onDestroyView", iax);
            }
        }
    }

    /**
     * Mark as paused
     */
    @Override
    public void onPause() {
        super.onPause();

        //we are paused
        resumed = true;

        //unregister from event bus if defined
        if (usesBusOnResume()) {
            EventBus.unregister(this);
        }
    }

    /**
     * Re-register on the bus in and out of focus
     */
    @Override
    public void onResume() {
        super.onResume();

        //re-register on the bus
        if (usesBusOnResume()) {
            EventBus.register(this);
        }
    }

    /**
     * Get the navigation args from the argument bundle
     * 
     * NOTE: this returns null if there are no navigation args
     * 
     * @return
     */
    public Nav getNavigationArgs() {
        final Bundle args = getArguments();
        if (args != null) {

            //get navigation object
            final Uri uri = args.getParcelable("navigation");
            if (uri != null) {
                return new Nav(uri);
            }
        }
        return null;
    }

    /**
     * Applies the default background to the root view if requested
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //use default background
        if (hasDefaultBackground()) {

            //find the root container
            final View root = getView();

            //add bg to root
            final ResourceUtils2.DrawableBuilder builder = ResourceUtils2.DrawableBuilder.create(getActivity());
            builder.withResource(ColorRes.default_main_bg);
            ResourceUtils.setBackgroundDrawable(root, builder.build());
        }
    }

    /**
     * Initializes from the saved state and registers on the bus if needed
     * 
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //init from bundle
        initFromBundle(savedInstanceState);

        //only if we defined usage on destroy
        if (usesBusOnDestroy()) {
            //register on the event bus
            EventBus.register(this);
        }
    }

    /**
     * Usually the fragment's global title (Within the medium)
     *
     * @return
     */
    @Override
    public CharSequence getTitle() {
        final Nav nav = getNavigationArgs();
        return nav != null ? nav.getTitle() : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled2() {
        //not consumed by default
        return false;
    }

    /**
     * By default the fragment does have this behavior
     *
     * @return
     */
    public boolean usesBusOnDestroy() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SyncRole getAction() {
        return SyncRole.INDEPENDENT;
    }

    /**
     * By default do not use this feature
     *
     * @return
     */
    public boolean usesBusOnResume() {
        return false;
    }

    /**
     * Whether the root view gets the default background
     *
     * @return
     */
    protected boolean hasDefaultBackground() {
        return false;
    }

    /**
     * No fragment manager is provided by default
     *
     * @return
     */
    @Override
    public Fragment getSupportFragmentManager() {
        return null;
    }

    /**
     * Track an analytics event
     */
    public void trackEvent(final AnalyticsEvent event) {
        //track
        Product.getInstance().getAnalytics().track(event);
    }

    /**
     * Ignored by default
     *
     * {@inheritDoc}
     */
    @Override
    public void setAction(final SyncRole data) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Nav getNavigation() {
        return getNavigationArgs();
    }

    /**
     * Default call class context
     * 
     * @return
     */
    @Override
    public Context getContext2() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        } else {
            return Controller.getApplication().getApplicationContext();
        }
    }
}
