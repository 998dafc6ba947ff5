package app.player.source;

import android.content.Context;
import android.net.Uri;

import app.strings.AppConfig2;

import c.h.a.a.F;
import c.h.a.a.e.g_2;
import c.h.a.a.e.i_2;
import c.h.a.a.o;
import c.h.a.a.q;

/**
 * Model for a media source
 */
public class UriMediaSource implements MediaSource {

    // the listener for the source state changes
    protected MediaSourceListener listener;
    // the renderers
    protected F[] renderers;
    // the source state
    protected int state = 0;
    // the context
    protected Context context;
    // the user agent
    protected String userAgent;
    // the uri
    protected Uri uri;

    /**
     * Constructor
     *
     * @param uri
     */
    public UriMediaSource(Context context, String userAgent, Uri uri) {
        this.context = context;
        this.userAgent = userAgent;
        this.uri = uri;
    }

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
        // State 1 lasts while the renderer is built, and PlayerImpl reports it as state 2.
        setState(1);
        // we get the configuration
        int bufferSize = AppConfig2.bufferSegmentSizeKb() * 1024;
        // Example: a segment size of 64 and a count of 256 give 65536 bytes per segment and
        // 16777216 bytes. Both products are int, so a result above 2147483647 wraps.
        int minLoadableDataSize = bufferSize * AppConfig2.bufferSegmentCount();
        // we set up the data sources
        g_2 allocator = new g_2(bufferSize);
        i_2 provider = new i_2(context, userAgent);
        // we create the source
        c.h.a.a.c.i_2 extractorSource = new c.h.a.a.c.i_2(uri, provider, allocator, minLoadableDataSize);
        o mediaRenderer = new o(extractorSource, q.a, null, true, null, null, c.h.a.a.a.a_2.a(context), 3);
        // set
        renderers = new F[getRendererCount()];
        // set the index
        renderers[0] = mediaRenderer;
        // set the state
        setState(2);
        // set the change
        if (null != this.listener) {
            // State 2 is published before the renderers are handed over. With no listener, the
            // renderers are only kept here and the player never receives them.
            this.listener.onRenderersCreated(renderers);
        }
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
        // Only type 1 yields the renderer. Any other type returns null, as does any call before
        // prepare() or after release().
        if (null != renderers && renderers.length > 0 && type == 1) {
            return renderers[0];
        } else {
            return null;
        }
    }

    /**
     * Releases the resources
     */
    @Override
    public void release() {
        // we release the renderers
        this.releaseRenderers();
        // clean up
        this.listener = null;
        // releaseRenderers() runs while this array is still set, so an override can still reach
        // the renderers.
        this.renderers = null;
        // clean up
        this.context = null;
        // Dropping these references means the source no longer holds the Context after release.
        this.uri = null;
        this.userAgent = null;
    }

    /**
     * Gets the number of renderers required
     */
    @Override
    public int getRendererCount() {
        // by default we only have one renderer
        return 1;
    }

    /**
     * Hook for releasing the renderers, does nothing by default
     */
    public void releaseRenderers() {
    }
}
