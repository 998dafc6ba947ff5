/*
 * Turns seek bar drags into seeks on the media control. It stops the periodic progress updates
 * while the user holds the bar, so the handler does not move the thumb under the finger.
 */
package app.mediacontrol;

import android.widget.SeekBar;

class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    final MediaControlView controller;

    ProgressChangeListener(MediaControlView controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        // Changes set from code, such as those from updateProgress, return here, so only user
        // drags seek.
        if (!fromuser) {
            return;
        }

        long newposition = 0;
        if (controller.mediaControl != null) {
            long duration = controller.mediaControl.getDuration();
            // -1 means the duration is unknown
            if (duration != -1L) {
                // Progress runs from 0 to 1000. For example, 250 on a 200000 ms track seeks to
                // 50000 ms.
                newposition = (duration * progress) / 1000;
                controller.mediaControl.seekTo((int)newposition);
            }
        }

        // With no control or an unknown duration, the label shows 00:00.
        if (controller.currentTimeView != null) {
            controller.currentTimeView.setText(controller.formatTime(newposition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        controller.userSeeking = true;
        controller.updateHandler.cancelUpdates();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The flag is cleared first because updateProgress returns early while it is set.
        controller.userSeeking = false;
        controller.updateProgress();
        controller.updateHandler.scheduleUpdates();
    }
}
