/*
 * Sends a Bluetooth settings event through the presenter, labeled with the source string and filed
 * under the presenter tracker's screen name.
 */
package com.pritelor.screen.intro;

import app.core.analytics.events.SettingsEvent;

class TrackBluetoothRunnable implements Runnable {
    final IntroFragmentPresenter presenter;
    final String source;

    TrackBluetoothRunnable(IntroFragmentPresenter presenter, String source) {
        this.presenter = presenter;
        this.source = source;
    }

    @Override
    public void run() {
        presenter.track(new SettingsEvent(presenter.tracker.getScreenName(), "Bluetooth", source));
    }
}
