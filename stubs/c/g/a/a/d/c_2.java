// Stand-in for MPAndroidChart's BarEntry under its shrunk name (the library is not served): a value at an x index.
package c.g.a.a.d;

public class c_2 {

    private final float value;
    private final int xIndex;

    public c_2(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
