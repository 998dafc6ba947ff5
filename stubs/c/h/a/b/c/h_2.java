// Stand-in for Play services' GooglePlayServicesRepairableException under its shrunk name (not
// rebuilt).
package c.h.a.b.c;

public class h_2 extends Exception {
    public final int connectionStatusCode;

    public h_2(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }
}
