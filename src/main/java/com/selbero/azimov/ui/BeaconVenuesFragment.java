/*
 * Lists the venues that have beacons, built from the venue serials the beacon component reports,
 * and lets the user start or stop beacon scanning with a switch. setupView finds the switch, sets
 * its first state from the permission and the manager, attaches BeaconSwitchListener, and hides
 * the switch until updateBeaconSwitchVisibility shows it. The switch listener and the permission
 * result handler share permissionRequester and request code 5. A check without permission unchecks
 * the switch and asks; a grant checks it again, which starts the manager. In-range beacon changes
 * from the event bus refresh the list.
 */
package com.selbero.azimov.ui;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import app.beacon.BeaconComponent;
import app.strings.AppConfig2;
import app.strings.SemanticStrings;
import app.appinfo.Product;

import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.IdResources;
import com.selbero.azimov.LayoutIds;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.favorite2.beacon.InRangeBeaconActionsChangedEvent;
import com.selbero.azimov.model.Venue;
import com.selbero.azimov.permission.PermissionRequester;
import com.selbero.azimov.util.CategoryList;
import com.selbero.azimov.util.ReplaceInfoUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List fragment showing the venues that have beacons
 */
public class BeaconVenuesFragment extends MasterListFragment {

    private CompoundButton beaconSwitch;
    /**
     * Read by BeaconSwitchListener as well as by this fragment.
     */
    PermissionRequester permissionRequester = new PermissionRequester(Manifest.permission.ACCESS_FINE_LOCATION);
    BeaconComponent beaconComponent = Product.getInstance().getComponent(BeaconComponent.class);
    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public Drawable getMegaphoneIcon() {
        return ContextCompat.getDrawable(
                b(),
                DrawableIds.networking_beacons
        );
    }

    @Override
    public String getHeaderTitle() {
        return SemanticStrings.beaconsTitle();
    }



    @Override
    protected void updateBeaconSwitchVisibility(boolean supportsBeacon) {
        super.updateBeaconSwitchVisibility(supportsBeacon);
        // beaconSwitch is null until setupView assigns it. The switch is visible only when the
        // manager is enabled and supportsBeacon is true.
        if(beaconSwitch!=null) {
            beaconSwitch.setVisibility(
                    beaconComponent.getBeaconManager()
                            .isEnabled() && supportsBeacon ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected CategoryList createCategoryList() {
        // Serials go into a set, so a venue reported twice appears once. For example, serials 7, 7
        // and 9 give {7, 9}.
        List<Venue> beaconVenues = beaconComponent
            .getBeaconDAOFactory().getVenues();
        Set<Long> venues = new HashSet<>();
        for (Venue beaconVenue : beaconVenues) {
            venues.add(beaconVenue.getSerial());
        }
        return Venue.buildCategoryList(D(), venues);
    }

    @Subscribe
    public void onInRangeBeaconActionsChanged(InRangeBeaconActionsChangedEvent event) {
        refreshList();
    }

    @Override
    protected void loadFilter() {
        // nothing to do - we don't have a filter
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the beacon switch, because setupView looks it up and uses it
        // without a null check.
        final View rootView = inflater.inflate(
                LayoutIds.fragment_venues_around_me,
                container, false);
        setupView(rootView);
        return rootView;
    }


    @Override
    public String getSubtitle() {
        return null;
    }

   @Override
    protected void openItem(long serial) {
        // Opens the venue with this serial on the configured default venue tab by posting a
        // navigation for it.
        Venue venue = new Venue(serial);
        Nav nav = new Nav(venue);
        nav.setTab(AppConfig2.getDefaultVenueTab());
        ReplaceInfoUtil.post(nav);
    }

    @Override
    protected void addMenuItems(Menu menu) {
        // no menu items to add
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        // 5 is the code BeaconSwitchListener passes when it asks for permission. The superclass
        // call above handles other codes.
        if ( requestCode == 5) {
            if ( permissionRequester.isGranted(grantResults)) {
                // Checking the switch calls BeaconSwitchListener with true. Once the permission is
                // granted, that listener starts the manager.
                beaconSwitch.setChecked(true);
            } else {
                permissionRequester.onDenied(b(), requestCode);
            }
        }
    }

    @Override
    protected void setupView(View rootView) {
        super.setupView(rootView);
        beaconSwitch = (CompoundButton) rootView.findViewById(
                IdResources.beacon_switch);
        beaconSwitch.setText(SemanticStrings.beaconSwitchTitle());
        // The state is set before the listener is attached, so this first value neither starts nor
        // stops the manager.
        beaconSwitch.setChecked(permissionRequester.isGranted() && beaconComponent.getBeaconManager().isEnabled());
        beaconSwitch.setOnCheckedChangeListener(new BeaconSwitchListener(this));
        // The switch stays hidden until updateBeaconSwitchVisibility finds the manager enabled and
        // beacons supported.
        beaconSwitch.setVisibility(View.GONE);
    }
}
