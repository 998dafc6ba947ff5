/*
 * Media controller that ignores hide requests, so it stays on screen, and offers hideImmediately
 * to actually hide it.
 */
package com.selbero.azimov.view;

import android.app.Activity;
import android.widget.MediaController;

public class VideoMediaController extends MediaController {

    public VideoMediaController(Activity ctx) {
        super(ctx);
    }

    @Override
    public void hide() {
    }

    /**
     * Calls MediaController's own hide, bypassing the empty override.
     */
    public void hideImmediately() {
        super.hide();
    }
}
