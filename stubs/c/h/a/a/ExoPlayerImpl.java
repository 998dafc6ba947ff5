// Stand-in for ExoPlayer 1's ExoPlayerImpl (media player host, not rebuilt): the player that
// g_2.b_2.a makes. It plays nothing: it keeps its renderers, play-when-ready flag, state and the
// position it was last sought to, hands messages to the renderers, and tells its listeners of
// state changes on the main thread. Once prepared it is ready (there is nothing to load); the
// duration is what the platform's MediaMetadataRetriever gives for the audio renderer's URI, or
// unknown (-1).
package c.h.a.a;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExoPlayerImpl implements g_2 {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final long UNKNOWN_TIME = -1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<c_2> listeners = new ArrayList<>();
    private final int rendererCount;
    private final int minBufferMs;
    private final int minRebufferMs;
    private F[] renderers;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long positionMs;
    private long durationMs = UNKNOWN_TIME;

    ExoPlayerImpl(int rendererCount, int minBufferMs, int minRebufferMs) {
        this.rendererCount = rendererCount;
        this.minBufferMs = minBufferMs;
        this.minRebufferMs = minRebufferMs;
    }

    @Override
    public synchronized void a(c_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void a(F... newRenderers) {
        synchronized (this) {
            renderers = newRenderers.clone();
            positionMs = 0;
            durationMs = UNKNOWN_TIME;
            for (F renderer : renderers) {
                if (renderer instanceof o) {
                    durationMs = durationOf(((o) renderer).getSource().getUri());
                }
            }
        }
        // Unlike ExoPlayer 1, which loads the media on its playback thread before reaching ready,
        // this stub goes from preparing straight to ready and skips buffering.
        setState(STATE_PREPARING);
        setState(STATE_READY);
    }

    @Override
    public void a(boolean play) {
        final List<c_2> toTell;
        final int current;
        synchronized (this) {
            if (playWhenReady == play) {
                return;
            }
            playWhenReady = play;
            current = state;
            toTell = new ArrayList<>(listeners);
        }
        mainHandler.post(() -> {
            for (c_2 listener : toTell) {
                listener.a(play, current);
            }
            for (c_2 listener : toTell) {
                listener.b();
            }
        });
    }

    @Override
    public synchronized boolean g() {
        return playWhenReady;
    }

    @Override
    public synchronized void a(long position) {
        positionMs = Math.max(0, position);
    }

    @Override
    public synchronized long getCurrentPosition() {
        return positionMs;
    }

    @Override
    public synchronized long getDuration() {
        return durationMs;
    }

    private static long durationOf(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.toString(), new HashMap<>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? UNKNOWN_TIME : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return UNKNOWN_TIME;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    @Override
    public synchronized int b() {
        return state;
    }

    /**
     * Gives a fixed 0 here, while ExoPlayer 1 works out the percentage from the buffered position
     * and the duration.
     */
    @Override
    public int h() {
        return 0;
    }

    @Override
    public void a() {
        synchronized (this) {
            renderers = null;
            durationMs = UNKNOWN_TIME;
            playWhenReady = false;
            state = STATE_IDLE;
            listeners.clear();
        }
    }

    @Override
    public void a(F renderer, int messageType, Object message) {
        mainHandler.post(() -> renderer.handleMessage(messageType, message));
    }

    /**
     * Calls the renderer at once on the caller's thread, while ExoPlayer 1 hands the message to
     * its playback thread and blocks until it is handled.
     */
    @Override
    public void b(F renderer, int messageType, Object message) {
        renderer.handleMessage(messageType, message);
    }

    public synchronized F[] getRenderers() {
        return renderers == null ? null : renderers.clone();
    }

    public int getRendererCount() {
        return rendererCount;
    }

    public int getMinBufferMs() {
        return minBufferMs;
    }

    public int getMinRebufferMs() {
        return minRebufferMs;
    }

    private void setState(int newState) {
        final List<c_2> toTell;
        final boolean play;
        synchronized (this) {
            if (state == newState) {
                return;
            }
            state = newState;
            play = playWhenReady;
            toTell = new ArrayList<>(listeners);
        }
        mainHandler.post(() -> {
            for (c_2 listener : toTell) {
                listener.a(play, newState);
            }
        });
    }
}
