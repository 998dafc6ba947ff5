/*
 * Shows the splash layout and signals the end of the splash as soon as the fragment is attached.
 * The hosting context is told if it implements the listener; otherwise the stored listener is
 * told, if set.
 */
package com.selbero.azimov.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.LayoutIds;

public class SplashFragment extends BaseFragment2 {

    private SplashListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_splash, container, false);
    }

    @Deprecated
    public interface SplashListener {
        void onSplashFinished();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When neither applies, attaching has no effect beyond the superclass call.
        if (context instanceof SplashListener) {
            ((SplashListener) context).onSplashFinished();
        } else if (listener != null) {
            listener.onSplashFinished();
        }
    }


}
