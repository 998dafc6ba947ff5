/*
 * Ties a MediaPlayerWrapper built around the given view to the screen lifecycle and the event bus.
 * While registered, it plays the url of each PlayUrlEvent posted on the bus. Registration starts
 * in onCreate, is dropped in onPause and is renewed in onResume. onStart starts the player,
 * refresh pauses it, and isVisible reports whether it is playing.
 */
package com.selbero.azimov.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;

import com.selbero.azimov.bus.EventBus;
import com.selbero.azimov.interfaces.LifecycleTracker;
import com.selbero.azimov.events.PlayUrlEvent;
import com.selbero.azimov.util.MediaPlayerWrapper;

public class MediaPlayerPresenter implements LifecycleTracker {

    private MediaPlayerWrapper player;

    public MediaPlayerPresenter(View playerView, Activity activity) {

        player = new MediaPlayerWrapper(activity, playerView);

    }

    @Override
    public void onCreate() {

        // Registered until the next pause; onResume registers again.
        EventBus.register(this);

    }

    @Override
    public void onStart() {

        player.start();

    }

    @Override
    public void onStop() {


    }

    /**
     * Registers again after a pause; unregistering first keeps it from registering twice.
     */
    @Override
    public void onResume() {
        EventBus.unregister(this);
        EventBus.register(this);
    }

    @Override
    public void onPause() {

        EventBus.unregister(this);

    }

    @Override
    public void onDestroy() {


    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onRestoreState(Bundle savedState) {

        /** Nothing to do */

    }

    @Override
    public void onSaveState(Bundle outState) {

        /** Nothing to do */

    }

    @Override
    public void onRestart(Bundle restartState) {

        /** Nothing to do */

    }

    @Subscribe
    public void onPlayUrl(PlayUrlEvent sender) {

        // Called by the bus for each posted PlayUrlEvent while this presenter is registered.
        player.play(sender.url);

    }

    @Override
    public boolean isVisible() {
        // Any exception from the player is reported as not playing.
        try {
            return player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void refresh() {
        // Refreshing pauses playback rather than reloading anything.
        player.pause();
    }
}
