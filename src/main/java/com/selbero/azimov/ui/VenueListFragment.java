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
import b.k.a.D;
import b.k.a.h_2;
import b.k.a.o;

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
    private h_2 contentFragment;

    @Override
    public h_2 getSupportFragmentManager() {
        Context context = Controller.getContext();
        if( VenueFilterFragment.shouldShowVenueFilter( context ) ) {
            return new VenueFilterFragment();
        }

        return null;
    }

    @Override
    public void La() {
        super.La();
    }

    /**
     * Creates content in container
     */
    @Override
    public void a(View container, Bundle savedInstanceState) {
        super.a(container, savedInstanceState);

        // get references
        o fm = W();

        // On a fresh start, the launch region is set and a new content fragment is added. After
        // recreation, the existing one is found by container id instead, so none is added twice.
        if( savedInstanceState == null ) {
            Nav nav = getNavigation();
            // A region of -1 or below means the navigation carries no region.
            if( nav != null && nav.getRegion() > -1 ) {
                MapRegions.setLaunchRegion(nav.getRegion());
            }

            // add list
            D tx = fm.a();
            contentFragment = createContentFragment();
            tx.b(IdResources.layout, contentFragment);
            tx.a();

        } else {
            contentFragment = fm.a( IdResources.layout );
        }
    }

    @Override
    public View a( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // This frame layout is used as the container for the MapFragment
        FrameLayout frame = new FrameLayout( D() );
        // This id must match the container used by the add transaction and the lookup in the other
        // view callback.
        frame.setId( IdResources.layout);
        return frame;
    }

    protected h_2 createContentFragment() {
        Bundle args = V();
        h_2 f = new MapFragment();
        f.n(args);
        return f;
    }

    @Override
    public boolean isEnabled2() {
        // False until the content fragment exists; the cast requires that fragment to implement
        // Enableable.
        return contentFragment != null && ((Enableable) contentFragment).isEnabled2();
    }

    /**
     * The menu is cleared first, so the superclass items and the venue list item are the only ones
     * left.
     */
    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        // first clear the actionbar
        menu.clear();

        // call super
        super.a(menu, menuInflater);

        // add menu for venue list
        if (AppConfig2.showMapVenueList()) {
            final Drawable icon = androidx.core.content.ContextCompat.getDrawable(X(), DrawableIds.ic_menu_sort_alphabetically);
            ResourceUtils2.tint(D(), icon, ColorRes.actionbar_icon);
            MenuItem item = menu
                    .add(0, IdResources.menu_item_venue_list, 10,
                            SemanticStrings.actionbarVenueListText())
                    .setIcon( icon )
                    .setOnMenuItemClickListener(new VenueMenuClickListener(this));

            // WITH_TEXT is added only when the text is configured; either way the item is always
            // shown as an action.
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
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        // Permission results are passed on to the content fragment when one exists.
        if( contentFragment != null ) {
            contentFragment.a(requestCode, permissions, grantResults);
        }
    }

    protected void openVenueList() {
        // The plain venue list is used when there are no venue categories or when the config
        // forces it; otherwise the category list is used.
        String tag = VenueCategory.isEmpty( D() ) || AppConfig2.mapForceVenueList() ? "/venues" : "/venue_category";
        EventBus.post( new FragmentRoute( new Nav( tag ) ) );
    }
}
