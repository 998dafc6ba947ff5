// Stand-in for Urban Airship's RichPushInbox (push host, not rebuilt): holds the messages that a
// caller hands in (addMessage) and the inbox user. There is no server to fetch from, so a fetch
// reports failure (false) to its callback on the main thread.
package com.urbanairship.j;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RichPushInbox {

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    private final Map<String, j_2> messages = new LinkedHashMap<>();
    private final l user = new l();

    public RichPushInbox() {
    }

    /** getUser */
    public l g() {
        return user;
    }

    /** getMessage: null when the inbox holds no message with that id. */
    public synchronized j_2 b(String messageId) {
        return messageId == null ? null : messages.get(messageId);
    }

    /** fetchMessages */
    public void a(FetchMessagesCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(false));
    }

    public synchronized void addMessage(j_2 message) {
        messages.put(message.f(), message);
    }

    public synchronized List<j_2> getMessages() {
        return new ArrayList<>(messages.values());
    }
}
