/*
 * Hosts a map content fragment inside a plain FrameLayout and adds a venue-list action to the
 * options menu. onCreateView supplies the frame with id IdResources.layout. onViewCreated either
 * commits a new MapFragment into it or, after a restore, looks up the existing one, keeping it in
 * contentFragment. That field then answers isEnabled2 and receives forwarded permission results.
 * The menu item goes through VenueMenuClickListener to openVenueList, which posts a route on the
 * EventBus.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.strings.AppConfig2;
import app.strings.SemanticStrings;

import com.selbero.azimov.ColorRes;
import com.selbero.azimov.Controller;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.detail.route.FragmentRoute;
import com.selbero.azimov.interfaces.Enableable;
import com.selbero.azimov.model.MapRegions;
import com.selbero.azimov.model.ResourceUtils2;
import com.selbero.azimov.model.VenueCategory;

/**
 * Navigation fragment hosting the venue map
 */
public class VenueListFragment extends BaseNavFragment {
    private static final String TAG = VenueListFragment.class.toString();
    private Fragment contentFragment;

    /**
     * Returns a new VenueFilterFragment only when shouldShowVenueFilter allows it for the app
     * context; otherwise it returns null.
     */
    @Override
    public Fragment getSupportFragmentManager() {
        Context context = Controller.getContext();
        if( VenueFilterFragment.shouldShowVenueFilter( context ) ) {
            return new VenueFilterFragment();
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates content in container
     */
    @Override
    public void onViewCreated(View container, Bundle savedInstanceState) {
        super.onViewCreated(container, savedInstanceState);

        // get references
        FragmentManager fm = getChildFragmentManager();

        // On first creation the content fragment is built and committed. On recreation the
        // fragment manager has already restored it, so it is only looked up to refill the field,
        // which would otherwise stay null.
        if( savedInstanceState == null ) {
            Nav nav = getNavigation();
            // A region of 2 sets the launch region, while -1 or any negative value leaves it
            // untouched.
            if( nav != null && nav.getRegion() > -1 ) {
                MapRegions.setLaunchRegion(nav.getRegion());
            }

            // add list
            FragmentTransaction tx = fm.beginTransaction();
            contentFragment = createContentFragment();
            tx.replace(IdResources.layout, contentFragment);
            tx.commit();

        } else {
            contentFragment = fm.findFragmentById( IdResources.layout );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // This frame layout is used as the container for the MapFragment
        FrameLayout frame = new FrameLayout( getContext() );
        frame.setId( IdResources.layout);
        return frame;
    }

    protected Fragment createContentFragment() {
        Bundle args = getArguments();
        Fragment f = new MapFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public boolean isEnabled2() {
        // Reports disabled until a content fragment exists. The cast requires that fragment to
        // implement Enableable.
        return contentFragment != null && ((Enableable) contentFragment).isEnabled2();
    }

    /**
     * The menu is cleared before the superclass adds its items, so only items added from here on
     * remain; the venue item uses order 10.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // first clear the actionbar
        menu.clear();

        // call super
        super.onCreateOptionsMenu(menu, menuInflater);

        // add menu for venue list
        if (AppConfig2.showMapVenueList()) {
            final Drawable icon = androidx.core.content.ContextCompat.getDrawable(getContext(), DrawableIds.ic_menu_sort_alphabetically);
            ResourceUtils2.tint(getContext(), icon, ColorRes.actionbar_icon);
            MenuItem item = menu
                    .add(0, IdResources.menu_item_venue_list, 10,
                            SemanticStrings.actionbarVenueListText())
                    .setIcon( icon )
                    .setOnMenuItemClickListener(new VenueMenuClickListener(this));

            // With the text flag, the label is shown beside the icon; otherwise the item is shown
            // as an icon only.
            if (AppConfig2.actionbarShowVenueListText()) {
                MenuItemCompat.setShowAsAction(item,
                        MenuItem.SHOW_AS_ACTION_WITH_TEXT
                                | MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                MenuItemCompat.setShowAsAction(item,
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the content fragment, and skips them while none exists
        // yet.
        if( contentFragment != null ) {
            contentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void openVenueList() {
        // Goes to "/venues" when there are no venue categories or the config forces the plain
        // list, and to "/venue_category" otherwise.
        String tag = VenueCategory.isEmpty( getContext() ) || AppConfig2.mapForceVenueList() ? "/venues" : "/venue_category";
        EventBus.post( new FragmentRoute( new Nav( tag ) ) );
    }
}
