package com.selbero.azimov.interfaces;

import android.content.Intent;
import android.os.Bundle;

import com.selbero.azimov.detail.route.FragmentRoute;

/**
 * Screen that receives extras and activity results.
 */
public interface ActivityResultScreen extends LifecycleAware {
    /**
     * Set the host.
     *
     * @param host the host supporting this fragment
     */
    void setFragmentHost(androidx.fragment.app.Fragment host);

    /**
     * Set the menu handler.
     *
     * @param menuListener the listener that should be set
     */
    void setMenuListener(FragmentRoute menuListener);

    /**
     * Provides extras to the current screen.
     *
     * @param extras the bundle with the extras.
     */
    void onExtras(Bundle extras);

    /**
     * Called with the result of the current activity within which
     * the screen is declared.
     *
     * @param requestCode the current request code
     * @param resultCode  the result code returned
     * @param data        the intent data supplied by the activity
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true if the screen is ready.
     */
    boolean isReady();
}
