// Stand-in for ExoPlayer 1's MediaCodecAudioTrackRenderer under its shrunk name (media player
// host, not rebuilt): the audio renderer of a sample source; it keeps what it is made with and
// decodes nothing. o.a_2 is its event listener type.
package c.h.a.a;

import android.os.Handler;

public final class o extends F {

    /** EventListener */
    public interface a_2 {
    }

    private final c.h.a.a.c.i_2 source;
    private final int streamType;

    public o(c.h.a.a.c.i_2 source, q mediaCodecSelector, Object drmSessionManager,
             boolean playClearSamplesWithoutKeys, Handler eventHandler, a_2 eventListener,
             c.h.a.a.a.a_2 audioCapabilities, int streamType) {
        this.source = source;
        this.streamType = streamType;
    }

    public c.h.a.a.c.i_2 getSource() {
        return source;
    }

    public int getStreamType() {
        return streamType;
    }
}
