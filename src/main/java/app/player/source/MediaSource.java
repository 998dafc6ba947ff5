package app.player.source;

import c.h.a.a.F;

/**
 * Model for a media source
 */
public interface MediaSource {

    /**
     * Listener interface
     */
    public interface MediaSourceListener {

        /**
         * Invoked when the source state is changed
         *
         * @param state
         */
        public void onStateChanged(int state);

        /**
         * Invoked when the renderers were created
         *
         * @param renderers
         */
        public void onRenderersCreated(F[] renderers);

    }

    /**
     * Gets the number of renderers required
     *
     * @return
     */
    public int getRendererCount();

    /**
     * Prepare the content
     */
    public void prepare();

    /**
     * Set the media source state listener
     *
     * @param listener
     */
    public void setListener(MediaSourceListener listener);

    /**
     * Gets the state
     *
     * @return
     */
    public int getState();

    /**
     * Get the renderer
     *
     * @param type
     * @return
     */
    public F getRenderer(int type);

    /**
     * Destroy/Release the resources
     */
    public void release();

}
