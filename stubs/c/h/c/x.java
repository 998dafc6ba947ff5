// Stand-in for Gson's JsonIOException under its shrunk name (the real one is final): c.h.c.q throws it for the real one it catches.
package c.h.c;

public class x extends com.google.gson.JsonParseException {
    public x(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
