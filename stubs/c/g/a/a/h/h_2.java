// Stand-in for MPAndroidChart's value formatter under its shrunk name (the library is not served): turns a value into the text shown for it.
package c.g.a.a.h;

public interface h_2 {
    String a(float value);
}
