// Stand-in for the camera's barcode reader (Play services vision MultiProcessor, under its shrunk
// name c.h.a.b.l.c_2): gives each detected item a tracker made by the factory; the trackers of
// the previous detection are done when the next one arrives.
package c.h.a.b.l;

import java.util.ArrayList;
import java.util.List;

public class c_2<T> {
    private final b_2<T> factory;
    private final List<d_2<T>> trackers = new ArrayList<>();
    private int nextId = 0;

    c_2(b_2<T> factory) {
        this.factory = factory;
    }

    public synchronized void receiveDetections(List<T> items) {
        for (d_2<T> tracker : trackers) {
            tracker.onDone();
        }
        trackers.clear();
        for (T item : items) {
            d_2<T> tracker = factory.create(item);
            trackers.add(tracker);
            tracker.onNewItem(nextId++, item);
            tracker.onUpdate(item);
        }
    }

    public synchronized void release() {
        for (d_2<T> tracker : trackers) {
            tracker.onDone();
        }
        trackers.clear();
    }

    /** Builder of the processor. */
    public static class a_2<T> {
        private final b_2<T> factory;

        public a_2(b_2<T> factory) {
            this.factory = factory;
        }

        /** Builds the processor. */
        public c_2<T> a() {
            return new c_2<>(factory);
        }
    }

    /** Makes a tracker for each new item. */
    public interface b_2<T> {
        d_2<T> create(T item);
    }

    /** Follows one detected item. */
    public abstract static class d_2<T> {
        public void onNewItem(int id, T item) {
        }

        public void onUpdate(T item) {
        }

        public void onDone() {
        }
    }
}
