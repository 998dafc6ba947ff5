// Stand-in for MPAndroidChart's data set interface under its shrunk name (the library is not served).
package c.g.a.a.d;

import c.g.a.a.h.h_2;

public interface g_2<E> {

    /** setColor. */
    void d(int color);

    /** setValueFormatter. */
    void a(h_2 formatter);
}
