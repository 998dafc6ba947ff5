package app.player;

import android.content.Context;
import android.net.Uri;

import app.player.source.EmptyMediaSource;
import app.player.source.MediaSource;
import app.player.source.UriMediaSource;

import c.h.a.a.f.s;

import com.selbero.azimov.StringRes;

/**
 * A factory for creating players by URI's
 */
public class PlayerFactoryImpl implements PlayerFactory {

    /**
     * Creates a player, defaults to audio player
     *
     * @param context
     * @param uri
     * @param trackIndex
     * @return
     */
    @Override
    public Player createPlayer(Context context, Uri uri, int trackIndex) {
        // Type 3 is the only type for which a URI-backed source is built, so this default is the
        // one that can play the URI.
        return createPlayerWithOptions(context, uri, trackIndex, 3);
    }

    /**
     * Creates the player
     *
     * @param context
     * @param uri
     * @param trackIndex
     * @param type
     * @return
     */
    public Player createPlayerWithOptions(Context context, Uri uri, int trackIndex, int type) {
        // we just provide a simple audio player
        MediaSource source = null;
        // Any other track index or type gets an EmptyMediaSource, so the returned player never
        // reads the URI.
        if (trackIndex == 0 && type == 3) {
            source = new UriMediaSource(context, s.a(context, context.getString(StringRes.app_name)), uri);
        } else {
            source = new EmptyMediaSource();
        }
        // The source is handed to the player, which registers itself as the source's listener.
        return new PlayerImpl(source);
    }
}
