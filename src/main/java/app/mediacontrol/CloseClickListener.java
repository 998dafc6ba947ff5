/*
 * Forwards taps on the close button to the attached media control. Taps do nothing until
 * setMediaPlayerControl has supplied one.
 */
package app.mediacontrol;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final MediaControlView controller;

    CloseClickListener(MediaControlView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.mediaControl != null) {
            controller.mediaControl.close();
        }
    }
}
