// Stand-in for MPAndroidChart's YAxis under its shrunk name (the library is not served): holds the axis settings it is given.
package c.g.a.a.c;

import c.g.a.a.h.h_2;

public class g_2 extends b_2 {

    private h_2 formatter;
    private boolean drawGridLines = true;
    private float maximum = Float.NaN;

    /** setValueFormatter. */
    public void a(h_2 formatter) {
        this.formatter = formatter;
    }

    /** setDrawGridLines. */
    public void b(boolean draw) {
        drawGridLines = draw;
    }

    /** setAxisMaxValue. */
    public void a(float max) {
        maximum = max;
    }

    public h_2 getFormatter() {
        return formatter;
    }

    public boolean isDrawGridLines() {
        return drawGridLines;
    }

    public float getMaximum() {
        return maximum;
    }
}
