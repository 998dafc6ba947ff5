package com.selbero.azimov.pin;

import android.os.Bundle;

import com.google.android.gms.maps.i_2;

/**
 * The callback runs only after super.b has returned, and is skipped while no listener is set.
 */
public class PinMapFragment extends i_2 {

    private CreateCallback listener = null;
    
    public void setListener(CreateCallback listener) {
        this.listener = listener ;
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle) ;

        if(listener != null) {
            listener.onCreated();
        }
    }

    @Override
    public void g(Bundle outState) {
        super.g(outState);
    }

    public interface CreateCallback {
        void onCreated() ;
    }

}
