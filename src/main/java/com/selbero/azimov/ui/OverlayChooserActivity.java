package com.selbero.azimov.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.selbero.azimov.IdResources;
import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.detail.route.FragmentRoute;

/**
 * Lets the user pick the frame of a postcard when the photo source screen was opened without
 * one: it shows PickOverlayFragment, whose choice posts the photo source route again with the
 * frame, and closes once that route is posted.
 */
public class OverlayChooserActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frame = new FrameLayout(this);
        frame.setId(IdResources.layout);
        setContentView(frame);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(IdResources.layout, new PickOverlayFragment()).commit();
        }

        EventBus.register(this);
    }

    /**
     * A frame was chosen and its route posted
     */
    @com.squareup.otto.Subscribe
    public void onRoute(FragmentRoute route) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}
