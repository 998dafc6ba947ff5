// Stand-in for the camera's barcode reader (Play services vision Barcode, under its shrunk name
// c.h.a.b.l.a.a_2): one detected code; b is its raw value. Not the real reader: see b_2.
package c.h.a.b.l.a;

public class a_2 {
    /** The raw value of the code. */
    public String b;

    public a_2(String rawValue) {
        this.b = rawValue;
    }
}
