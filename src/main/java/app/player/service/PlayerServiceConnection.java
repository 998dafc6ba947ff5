/*
 * Handles the player service binding. It stores the binder in the controller, then reuses the
 * existing media control view or attaches a new one inside the activity's FrameLayout holder. If
 * the activity is gone or finishing, or no holder is found, it detaches any view and unbinds.
 * Otherwise it seeds the view with the service's buffering and prepared state. It reads and writes
 * the controller's package-visible fields directly.
 */
package app.player.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.FrameLayout;

import app.db.query.AppLog;
import app.mediacontrol.MediaControlView;

import com.pritelor.player.service.AudioServiceControl;

import com.selbero.azimov.IdResources;

import java.lang.ref.WeakReference;

/**
 * A connection implementation to the player service
 */
class PlayerServiceConnection implements ServiceConnection {

    /**
     * Shared with the controller, whose service, activity and playerView fields this connection
     * reads and replaces.
     */
    final ServicePlayerController controller;

    /**
     * Constructor
     *
     * @param controller
     */
    PlayerServiceConnection(ServicePlayerController controller) {
        this.controller = controller;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.info(ServicePlayerController.TAG, AppLog.prefix() + " " + name.flattenToString());
        // Only cleared once a view is bound to the controller, so every other path ends in
        // teardown.
        boolean requireTeardown = true;
        MediaControlView view = controller.playerView.get();
        if (null != controller.activity && !controller.activity.isFinishing()) {
            // set the player
            controller.service = (AudioServiceControl.AudioServiceBinder) service;
            // Routes the service's state and error callbacks to the controller.
            controller.service.setListener(controller);
            if (null == view) {
                View holder = controller.activity.findViewById(IdResources.fl_media_control_holder);
                // A missing holder, or one that is not a FrameLayout, leaves the flag set and the
                // binding is torn down.
                if (null != holder && holder instanceof FrameLayout) {
                    // create an attach the view
                    view = MediaControlView.attach((FrameLayout) holder, controller.service.getTitle(), controller.service.getSubtitle(), controller.activity);
                    view.setMediaPlayerControl(controller);
                    // set the view
                    controller.playerView = new WeakReference<MediaControlView>(view);
                    requireTeardown = false;
                }
            } else {
                // update the view
                view.setTitle(controller.service.getTitle());
                view.setSubtitle(controller.service.getSubtitle());
                view.setMediaPlayerControl(controller);
                requireTeardown = false;
            }
        }
        // tear down if the activity is gone or no view could be attached
        if (requireTeardown) {
            // remove the views and unbind
            controller.detachView();
            // Also removes the service listener registered above, if one was set.
            controller.unbind();
        } else {
            // set the status
            final int state = controller.service.getState();
            // set the state
            view.setBuffering(state == 3 || state == 2);
            // View is non-null here because the flag is only cleared after a view was found or
            // attached.
            view.setAudioPrepared(controller.service.isPrepared());
            view.refresh();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
