// Stand-in for ExoPlayer 1's TrackRenderer under its shrunk name (media player host, not rebuilt):
// a renderer of one track; it keeps the last message of each kind the player sends it (such as
// the surface or the volume).
package c.h.a.a;

import java.util.HashMap;
import java.util.Map;

public abstract class F {
    private final Map<Integer, Object> messages = new HashMap<>();

    /** handleMessage */
    public synchronized void handleMessage(int messageType, Object message) {
        messages.put(messageType, message);
    }

    /** The last message of a kind, or null. */
    public synchronized Object getMessage(int messageType) {
        return messages.get(messageType);
    }
}
