// Stand-in for Gson's JsonSyntaxException under its shrunk name (the real one is final): c.h.c.q throws it for the real one it catches.
package c.h.c;

public class E extends com.google.gson.JsonParseException {
    public E(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
