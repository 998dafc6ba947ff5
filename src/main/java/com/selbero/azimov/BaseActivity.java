package com.selbero.azimov;

import android.os.Bundle;

/**
 * The base of the app's activities: an AppCompat activity whose content is a single container
 * (IdResources.layout) that screens put their fragments in. An activity with a layout of its own
 * sets it after this onCreate.
 */
public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
    }
}
