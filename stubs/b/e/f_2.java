// Stand-in for androidx.collection.LongSparseArray under its shrunk name; hands on to the real LongSparseArray.
package b.e;

import androidx.collection.LongSparseArray;

/** The shrunk LongSparseArray: the real one with the shrunk names the callers use. */
public class f_2<E> extends LongSparseArray<E> {

    /** keyAt */
    public long a(int index) {
        return keyAt(index);
    }

    /** size */
    public int b() {
        return size();
    }

    /** get */
    public E b(long key) {
        return get(key);
    }

    /** put */
    public void c(long key, E value) {
        put(key, value);
    }

    /** remove */
    public void d(long key) {
        remove(key);
    }
}
