/*
 * Sends a settings event through the presenter, with the given title as the action and the page's
 * action text as the label, under the tracker's screen name.
 */
package com.pritelor.screen.intro;

import app.core.analytics.events.SettingsEvent;
import com.selbero.azimov.model.Intro;

class TrackPageRunnable implements Runnable {
    final IntroFragmentPresenter presenter;
    final String title;
    final Intro page;

    TrackPageRunnable(IntroFragmentPresenter presenter, String title, Intro page) {
        this.presenter = presenter;
        this.title = title;
        this.page = page;
    }

    @Override
    public void run() {
        presenter.track(new SettingsEvent(presenter.tracker.getScreenName(), title, page.getActionText()));
    }
}
