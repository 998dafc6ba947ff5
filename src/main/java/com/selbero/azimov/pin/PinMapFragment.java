package com.selbero.azimov.pin;

import android.os.Bundle;

import com.google.android.gms.maps.i_2;

/**
 * The callback runs only after super.onActivityCreated has returned, and is skipped while no listener is set.
 */
public class PinMapFragment extends i_2 {

    private CreateCallback listener = null;
    
    public void setListener(CreateCallback listener) {
        this.listener = listener ;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle) ;

        if(listener != null) {
            listener.onCreated();
        }
    }

    @Override
    public void onViewStateRestored(Bundle outState) {
        super.onViewStateRestored(outState);
    }

    public interface CreateCallback {
        void onCreated() ;
    }

}
