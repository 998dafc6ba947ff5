/*
 * Opens the live-stream compose screen for the fragment's session by passing
 * ReplaceInfoUtil.handleAction a Nav for "/session_live_stream_compose" that carries the session
 * id read at run time.
 */
package com.selbero.azimov.ui;

import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.ReplaceInfoUtil;

class ComposeStreamRunnable implements Runnable {
    final SessionLiveStreamFragment screen;

    ComposeStreamRunnable(SessionLiveStreamFragment screen) {

        this.screen = screen;
    }

    @Override
    public void run() {

        Nav nav = new Nav("/session_live_stream_compose");

        nav.setSessionId(screen.getSessionId());

        ReplaceInfoUtil.handleAction(nav, true);
    }
}
