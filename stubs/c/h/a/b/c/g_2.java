// Stand-in for Play services' GooglePlayServicesNotAvailableException under its shrunk name (not
// rebuilt).
package c.h.a.b.c;

public class g_2 extends Exception {
    public final int errorCode;

    public g_2(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
