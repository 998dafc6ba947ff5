/*
 * Toggles playback by asking the media control for the opposite of its current playing state. Taps
 * are ignored while no control is attached.
 */
package app.mediacontrol;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

    final MediaControlView controller;

    PlayPauseClickListener(MediaControlView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.mediaControl != null) {
            controller.mediaControl.setPlaying(!controller.mediaControl.isPlayingState());
        }
    }
}
