package app.player.source;

import c.h.a.a.F;
import c.h.a.a.e_2;

/**
 * Model for a media source
 */
public class EmptyMediaSource implements MediaSource {

    // the renderers
    private F[] renderers;
    // the listener for the source state changes
    private MediaSourceListener listener;
    // the source state
    private int state = 0;

    /**
     * Sets the internal state value
     *
     * @param state
     */
    private void setState(int state) {
        // The state is stored before notifying, so a listener that calls getState() sees the new
        // value.
        this.state = state;
        // notify the listener
        if (null != listener) {
            listener.onStateChanged(this.state);
        }
    }

    /**
     * Sets the listener
     *
     * @param listener
     */
    @Override
    public void setListener(MediaSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the source for playback
     */
    @Override
    public void prepare() {
        setState(1);
        // a placeholder renderer
        renderers = new F[getRendererCount()];
        // Only slot 0 is filled, matching getRendererCount() of 1. A listener must be set before
        // prepare(), because the next call dereferences it without a null check.
        renderers[0] = new e_2();
        // set the change
        this.listener.onRenderersCreated(renderers);
        // Renderers are announced before state 2 is set. UriMediaSource does this in the reverse
        // order.
        setState(2);
    }

    /**
     * Gets the state of the source
     *
     * @return
     */
    @Override
    public int getState() {
        return state;
    }

    /**
     * Gets a renderer
     *
     * @param type
     * @return
     */
    @Override
    public F getRenderer(int type) {
        // Every type maps to slot 0. The result is null until prepare() has run.
        return (null == renderers) ? null : renderers[0];
    }

    /**
     * Releases the listener
     */
    @Override
    public void release() {
        // clean up
        this.listener = null;
    }

    /**
     * Gets the number of renderers required
     *
     * @return
     */
    @Override
    public int getRendererCount() {
        return 1;
    }
}
