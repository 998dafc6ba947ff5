package app.player;

import android.content.Context;
import android.net.Uri;

/**
 * Implementations return a Player for the given URI and track index.
 */
public interface PlayerFactory {

    /**
     * Create a simple player
     *
     * @param context
     * @param uri
     * @param trackIndex
     * @return
     */
    public Player createPlayer(Context context, Uri uri, int trackIndex);

}
