package com.selbero.azimov;

import android.app.Activity;
import android.os.Bundle;

import com.selbero.azimov.analytics.LinkedInFragment;
import com.selbero.azimov.services.AttendeeSync;

/**
 * Runs the attendee login of the current event, then finishes with RESULT_OK when the attendee
 * logged in and RESULT_CANCELED otherwise. While it shows, it hosts the dialogs that the login
 * posts (its progress dialog), as DualPanelActivity does.
 */
public class LoginFragmentActivity extends BaseActivity {

    private final LinkedInFragment dialogHost = new LinkedInFragment(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the login dialog comes back with the fragment manager's state.
        if (savedInstanceState == null) {
            AttendeeSync.getInstance().loadData(this, result -> {
                setResult(Boolean.TRUE.equals(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                finish();
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dialogHost.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dialogHost.onPause();
    }
}
