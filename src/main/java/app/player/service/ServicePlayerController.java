package app.player.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.ViewGroup;

import app.appinfo.Product;
import app.db.query.AppLog;
import app.mediacontrol.MediaControlView;

import com.pritelor.player.service.AudioServiceControl;
import com.pritelor.player.service.ServiceManager;

import com.selbero.azimov.util.feedback.FeedbackFactory;
import com.selbero.azimov.util.feedback.SnackbarBuilder;

import app.strings.SemanticStrings;

import java.lang.ref.WeakReference;

/**
 * A simple media control controller
 */
public class ServicePlayerController implements PlayerServiceControl, ServiceManager.ServiceListener, AudioServiceControl.AudioServiceListener, MediaControlView.MediaControl {

    // the tag
    final static String TAG = ServicePlayerController.class.getSimpleName();
    // the service
    AudioServiceControl.AudioServiceBinder service;
    // whether the service is bound
    private boolean bound = false;
    // the service connection
    private final ServiceConnection connection = new PlayerServiceConnection(this);
    // the activity
    Activity activity;
    // the view container
    private ViewGroup container;
    // the audio service host
    private ServiceManager serviceHost;
    // the player view
    WeakReference<MediaControlView> playerView;

    /**
     * Constructor
     *
     * @param product
     */
    public ServicePlayerController(Activity activity, ViewGroup container, Product product) {
        this.activity = activity;
        this.container = container;
        this.serviceHost = product.getPlayer();
        // The reference starts empty, so get() can be called before any view exists.
        this.playerView = new WeakReference<MediaControlView>(null);
    }

    /**
     * Detach the view
     */
    final void detachView() {
        MediaControlView view = this.playerView.get();
        if (null != view) {
            view.setMediaPlayerControl(null);
            this.playerView.clear();
        }
        if (null != this.container) {
            // Every child of the container is removed, not only the player view.
            this.container.removeAllViews();
        }
    }

    /**
     * Unbind the service
     */
    final void unbind() {
        // set the listener to null
        if (null != service) {
            // The listener is removed before the reference is dropped, so the service stops
            // calling back into this controller.
            this.service.setListener(null);
            this.service = null;
        }
        try {
            // The bound flag prevents a second unbindService. An unregistered connection makes
            // unbindService throw IllegalArgumentException, which is logged and swallowed.
            if (null != activity && this.bound) {
                this.activity.unbindService(connection);
                this.bound = false;
            }
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, AppLog.prefix(), e);
        }
    }

    /**
     * Checks if the player should be in playing state
     *
     * @return
     */
    @Override
    public boolean isPlayingState() {
        // Unlike isPlaying(), this does not check the service state.
        return null != service && service.isPlaying();
    }

    /**
     * Gets the progress of the audio media currently being played by the audio player
     *
     * @return
     */
    @Override
    public int getBufferPercentage() {
        return (null == service) ? 0 : service.getBufferPercentage();
    }

    /**
     * Gets the current position of the audio media currently being played by the audio player
     *
     * @return
     */
    @Override
    public long getCurrentPosition() {
        return (null == service) ? 0 : service.getCurrentPosition();
    }

    /**
     * Gets the duration of the audio media currently being played by the audio player
     *
     * @return
     */
    @Override
    public long getDuration() {
        // -1 stands for no known duration while no service is connected. Position and buffer fall
        // back to 0.
        return (null == service) ? -1 : service.getDuration();
    }

    /**
     * Closes the control
     */
    @Override
    public void close() {
        // With no connected service, close does nothing.
        if (null != service) {
            this.service.stopService();
        }
    }

    /**
     * Checks if the audio is playing
     *
     * @return
     */
    @Override
    public boolean isPlaying() {
        // This is stricter than isPlayingState(): it also requires service state 4.
        return (null != service && service.getState() == 4 && service.isPlaying());
    }

    /**
     * Releases the view, the container and the references
     */
    @Override
    public void onDestroy() {
        // un-set the view
        MediaControlView view = this.playerView.get();
        if (null != view) {
            view.setMediaPlayerControl(null);
            this.playerView.clear();
        }
        if (null != container) {
            this.container.removeAllViews();
            this.container = null;
        }
        // With the activity gone, a later connection callback tears down instead of attaching a
        // view.
        this.activity = null;
        this.serviceHost = null;
        this.service = null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onServiceStopped(Class<? extends Service> service) {
        // unbind the previous service
        this.unbind();
        // bind again
        final Intent intent = new Intent(this.activity, service);
        // Flag 0 omits BIND_AUTO_CREATE, so this binding does not start the service. The
        // connection fires only if the service is running.
        this.bound = this.activity.bindService(intent, connection, 0);
    }

    /**
     * Binds to the current service, or removes the view if there is none
     */
    @Override
    public void onResume() {
        // listen to the service host again after a pause
        this.serviceHost.removeListener(this);
        this.serviceHost.addListener(this);
        // bind to a non null service
        final Class<? extends Service> service = this.serviceHost.getServiceClass();
        // Binding happens here and is undone in onPause(). Without a service class, only the view
        // is removed.
        if (null != service) {
            final Intent intent = new Intent(this.activity, service);
            this.bound = this.activity.bindService(intent, connection, 0);
        } else {
            this.detachView();
        }
    }

    /**
     * Stops listening to the service host and unbinds the service
     */
    @Override
    public void onPause() {
        // The host listener is removed first, so onServiceStopped() cannot rebind after the unbind
        // below.
        this.serviceHost.removeListener(this);
        // unbind service
        this.unbind();
        //  set the listener
        if (null != service) {
            this.service.setListener(null);
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onServiceStarted(Class<? extends Service> service) {
        // detach the previous view
        this.detachView();
    }

    /**
     * Listens to the service host and refreshes the view
     */
    @Override
    public void onCreate() {
        // Paired with removeListener() in onPause().
        this.serviceHost.addListener(this);
        MediaControlView view = this.playerView.get();
        if (null != view) {
            view.refresh();
        }
    }

    /**
     * Required by LifecycleAware; does nothing.
     */
    @Override
    public void onRestart(Bundle instance) {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }

    @Override
    public void onRestoreState(Bundle bundle) {

    }

    /**
     * Set the playing state of the player
     *
     * @param play
     */
    @Override
    public void setPlaying(boolean play) {
        // Ignored while no service is connected.
        if (null != this.service) {
            this.service.setPlayWhenReady(play);
        }
    }

    /**
     * Set the position of the media
     *
     * @param position
     */
    @Override
    public void seekTo(long position) {
        // Ignored while no service is connected.
        if (null != this.service) {
            this.service.seekTo(position);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }


    /**
     * Handles the request to intercept the back key
     *
     * @return returns false
     */
    @Override
    public boolean handleBackPressed() {
        // Back presses are never consumed.
        return false;
    }

    /**
     * @param playWhenReady
     * @param state
     * @inheritDoc
     */
    @Override
    public void onStateChanged(int state, boolean playWhenReady) {
        MediaControlView view = this.playerView.get();
        if (null != view) {
            // States 2 and 3 show as buffering. State 4 marks the audio as prepared, and this
            // method only ever sets that flag to true.
            view.setBuffering(state == 3 || state == 2);
            if (state == 4) {
                view.setAudioPrepared(true);
            }
            view.refresh();
        }
    }

    /**
     * @param exception
     * @inheritDoc
     */
    @Override
    public void onError(Exception exception) {
        // The view is removed even when the activity is finishing or missing and no error is
        // shown.
        this.detachView();
        // present the error
        if (null != activity) {
            if (!activity.isFinishing()) {
                SnackbarBuilder builder = FeedbackFactory.createSnackbar(activity);
                // With a null builder, the error produces no message; only the view is removed.
                if (null != builder) {
                    // we show the error
                    builder.text(SemanticStrings.mediaPlayerError());
                    // show notification
                    builder.show();
                }
            }
        }
    }

}
