package com.selbero.azimov;

import android.os.Bundle;

import com.selbero.azimov.ui.MultiEventDetailFragment;

/**
 * Shows the details of one event of the multi-event catalog. The intent's extras (the event under
 * "com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ") become the fragment's arguments.
 */
public class PidDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore the fragment comes back with the fragment manager's state.
        if (savedInstanceState == null) {
            MultiEventDetailFragment fragment = new MultiEventDetailFragment();
            fragment.setArguments(getIntent().getExtras());

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdResources.layout, fragment);
            transaction.commit();
        }
    }
}
