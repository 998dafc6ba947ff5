// Stand-in for scribe's OAuthException under its shrunk name: extends com.github.scribejava.core.exceptions.OAuthException; the i.c stand-ins throw it for scribejava's failures.
package i.c.b;

public class b_2 extends com.github.scribejava.core.exceptions.OAuthException {

    public b_2(String message) {
        super(message);
    }

    public b_2(Exception cause) {
        super(cause);
    }
}
