// Stand-in for scribe's Verifier under its shrunk name: the OAuth verifier string handed on to scribejava's getAccessToken.
package i.c.d;

public class m {

    @Override
    public String toString() {
        return value;
    }

    final String value;

    public m(String value) {
        this.value = value;
    }
}
