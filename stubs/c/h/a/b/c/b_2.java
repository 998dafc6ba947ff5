// Stand-in for Play services' ConnectionResult under its shrunk name (not rebuilt): the error code
// of a failed connection of an API client.
package c.h.a.b.c;

public class b_2 {
    private final int errorCode;

    public b_2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
