package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.selbero.azimov.analytics.VenueMapPresenter;
import com.selbero.azimov.interfaces.Annotation;
import com.selbero.azimov.interfaces.LocationProvider;
import com.selbero.azimov.interfaces.MarkerSelector;

/**
 * The slave side fragment
 */
public class SlaveSideFragment extends BaseMapFragment2 implements Annotation {
    /**
     * No-op listener registered on the map
     */
    private GoogleMap.d_2 mapReadyCallback = lng -> {
    };

    /**
     * The map loader
     */
    protected MarkerSelector mapLoader = new MarkerSync(this);

    @Override
    protected LocationProvider createMapHolder() {
        // The presenter shares the same mapLoader instance that this fragment holds.
        return new VenueMapPresenter(venue, mapLoader);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        a(googleMap -> {
            FragmentActivity activity = getActivity();

            // When getActivity() returns null, nothing is wired and the map is never attached to the holder.
            if (activity != null) {
                googleMap.a(mapReadyCallback);

                // The holder gets the activity first and the map second.
                mapHolder.attach(activity);

                mapHolder.setMapCallback(googleMap);
            }
        });
    }

    /**
     * Whether this fragment is shown on the "slave" side
     * @return flag
     */
    protected final boolean initMap() {
        Bundle queryParams = getArguments();

        // Null arguments, or any side value other than exactly "slave" (the match is
        // case-sensitive), give false.
        return queryParams != null
                && "slave".equals(queryParams.getString("side"));
    }

    @Override
    public boolean isEnabled2() {
        // On the slave side this always returns true once getActivity().getSupportFragmentManager().popBackStackImmediate() has run, and the base class
        // handling is skipped.
        if (initMap()) {
            getActivity().getSupportFragmentManager().popBackStackImmediate();

            return true;
        } else {
            return super.isEnabled2();
        }
    }
}
