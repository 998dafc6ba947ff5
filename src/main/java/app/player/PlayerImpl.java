package app.player;

import android.view.Surface;

import app.player.source.MediaSource;
import app.strings.AppConfig2;

import c.h.a.a.F;
import c.h.a.a.f_2;
import c.h.a.a.g_2;

/**
 * A simple audio player for Android
 */
public class PlayerImpl implements Player, g_2.c_2, MediaSource.MediaSourceListener {

    // the player
    protected g_2 player;
    // the listener for player state changes
    protected Player.Listener listener;
    // the media source
    protected MediaSource source;
    // the surface
    protected Surface surface;

    /**
     * Constructor
     *
     * @param source
     */
    public PlayerImpl(MediaSource source) {
        this.source = source;
        this.source.setListener(this);
        int minBufferMs = AppConfig2.minBufferMs();
        int minRebufferMs = AppConfig2.minRebufferMs();
        // The renderer count comes from the source, so the source must be set before the player is
        // built. Both buffer thresholds are read from configuration on every construction.
        player = g_2.b_2.a(this.source.getRendererCount(), minBufferMs, minRebufferMs);
        player.a(this);
    }

    /**
     * Sets the surface state
     *
     * @param active
     */
    private void setSurfaceActive(boolean active) {
        // Index 0 is passed as the renderer type. UriMediaSource answers only type 1, so with it
        // this yields null and nothing is sent. EmptyMediaSource answers any type.
        F videoRenderer = source.getRenderer(0);
        if (null != videoRenderer) {
            if (active) {
                player.a(videoRenderer, 1, surface);
            } else {
                player.b(videoRenderer, 1, surface);
            }
        }
    }

    /**
     * Sets the listener for the player
     *
     * @param listener
     */
    @Override
    public void setListener(Player.Listener listener) {
        this.listener = listener;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public boolean isLoaded() {
        // This is the same flag that onStateChanged(int) forwards as playWhenReady.
        return player.g();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public long getDuration() {
        return player.getDuration();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int getState() {
        // a loading source is reported as preparing
        if (source.getState() == 1) {
            // While the source is in state 1, the player's own state is not consulted.
            return 2;
        } else {
            return player.b();
        }
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int getBufferPercentage() {
        return player.h();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void prepare() {
        source.prepare();
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void setPlayWhenReady(boolean play) {
        player.a(play);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void seekTo(long position) {
        player.a(position);
    }

    /**
     * Stops playback, and recycles the internal media renderers and data sources.
     */
    @Override
    public void release() {
        // The listener is cleared last, so callbacks raised while the player and source release
        // can still reach it. After this, the callbacks below find null and stay silent.
        player.a();
        source.release();
        this.listener = null;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void setVolume(float volume) {
        // Type 1 is requested. EmptyMediaSource returns its placeholder for any type, and
        // UriMediaSource returns its renderer only for this type.
        F audioRenderer = source.getRenderer(1);
        if (null != audioRenderer) {
            // clamp the volume between 0 and 1
            float clampedVolume = Math.min(Math.max(volume, 0f), 1f);
            player.b(audioRenderer, 1, clampedVolume);
        }
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void a(boolean playWhenReady, int state) {
        if (null != listener) {
            // we skip this state
            if (state != 2) {
                // State 2 from the player is dropped here. That state is reported instead by
                // onStateChanged(int) when the source enters state 1.
                listener.onStateChanged(playWhenReady, state);
            }
        }
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void a(f_2 error) {
        if (null != listener) {
            listener.onError(error);
        }
    }

    /**
     * Required by g_2.c_2; does nothing.
     */
    @Override
    public void b() {

    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void onStateChanged(int state) {
        // Only source state 1 is forwarded. It is mapped to state 2 and paired with the value
        // isLoaded() reports.
        if (null != listener && state == 1) {
            listener.onStateChanged(player.g(), 2);
        }
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public void onRenderersCreated(F[] renderers) {
        // detach the surface from the first renderer
        setSurfaceActive(false);
        // set the renderers
        player.a(renderers);
    }
}
