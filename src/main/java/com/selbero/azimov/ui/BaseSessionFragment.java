/*
 * Logs the attendee out through the AttendeeSync singleton in onCreate, each time the fragment is
 * created, including recreation from saved state, since no savedInstanceState check gates it.
 */
package com.selbero.azimov.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.services.AttendeeSync;

public class BaseSessionFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AttendeeSync.getInstance().logout(getActivity());
    }

}
