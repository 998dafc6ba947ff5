// Stand-in for Lightweight-Stream-API's Objects under its shrunk name: hands on to com.annimon.stream.Objects.
package c.a.a;

public final class c_2 {

    private c_2() {
    }

    /** Objects.equals. */
    public static boolean a(Object a, Object b) {
        return com.annimon.stream.Objects.equals(a, b);
    }
}
