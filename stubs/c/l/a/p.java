// Stand-in for Segment analytics' Analytics under its shrunk name (analytics host, not rebuilt):
// keeps what it is sent. Each call (track, screen, identify, group) is queued as a message that
// holds its type, its fields and a copy of the analytics context; a() (flush) moves the queue to
// the flushed messages, since there is no server. f() (reset) forgets the user; after g()
// (shutdown) calls are dropped.
package c.l.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class p {

    /** Builder */
    public static class a_2 {
        private final Context context;
        private final String writeKey;
        private String tag;
        private ExecutorService networkExecutor;

        public a_2(Context context, String writeKey) {
            this.context = context;
            this.writeKey = writeKey;
            this.tag = writeKey;
        }

        /** tag */
        public a_2 a(String tag) {
            this.tag = tag;
            return this;
        }

        /** networkExecutor */
        public a_2 a(ExecutorService executor) {
            this.networkExecutor = executor;
            return this;
        }

        /** build */
        public p a() {
            return new p(context, writeKey, tag, networkExecutor);
        }
    }

    private final Context context;
    private final String writeKey;
    private final String tag;
    private final ExecutorService networkExecutor;
    private final q analyticsContext = new q();
    private final List<ea> queue = new ArrayList<>();
    private final List<ea> flushed = new ArrayList<>();
    private String userId;
    private ea traits = new ea();
    private boolean shutdown;

    p(Context context, String writeKey, String tag, ExecutorService networkExecutor) {
        this.context = context;
        this.writeKey = writeKey;
        this.tag = tag;
        this.networkExecutor = networkExecutor;
    }

    /** track */
    public void a(String event, V properties) {
        enqueue(new ea().b_5("type", "track").b_5("event", event).b_5("properties", properties));
    }

    /** track with options */
    public void a(String event, ea properties, Options options) {
        enqueue(new ea().b_5("type", "track").b_5("event", event).b_5("properties", properties));
    }

    /** screen */
    public void a(String category, String name, V properties) {
        enqueue(new ea().b_5("type", "screen").b_5("category", category).b_5("name", name)
                .b_5("properties", properties));
    }

    /** identify */
    public void b(String newUserId, ea newTraits, Options options) {
        synchronized (this) {
            if (shutdown) {
                return;
            }
            userId = newUserId;
            if (newTraits != null) {
                traits.putAll(newTraits);
            }
        }
        enqueue(new ea().b_5("type", "identify").b_5("traits", newTraits));
    }

    /** group */
    public void a(String groupId) {
        enqueue(new ea().b_5("type", "group").b_5("groupId", groupId));
    }

    /** getAnalyticsContext */
    public q b() {
        return analyticsContext;
    }

    /** flush */
    public synchronized void a() {
        flushed.addAll(queue);
        queue.clear();
    }

    /** reset */
    public synchronized void f() {
        userId = null;
        traits = new ea();
    }

    /** shutdown */
    public synchronized void g() {
        shutdown = true;
    }

    private synchronized void enqueue(ea message) {
        if (shutdown) {
            return;
        }
        ea contextCopy;
        synchronized (analyticsContext) {
            contextCopy = copy(analyticsContext);
        }
        message.b_5("userId", userId).b_5("context", contextCopy);
        queue.add(message);
    }

    private static ea copy(ea map) {
        ea result = new ea();
        for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value instanceof ea ? copy((ea) value) : value);
        }
        return result;
    }

    /** The messages sent and not yet flushed, oldest first. */
    public synchronized List<ea> getQueue() {
        return new ArrayList<>(queue);
    }

    /** The messages flushed so far, oldest first. */
    public synchronized List<ea> getFlushed() {
        return new ArrayList<>(flushed);
    }

    public synchronized boolean isShutdown() {
        return shutdown;
    }

    public String getWriteKey() {
        return writeKey;
    }

    public String getTag() {
        return tag;
    }
}
