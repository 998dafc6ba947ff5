// Stand-in for scribe's Token under its shrunk name: a token and its secret, handed on as scribejava's OAuth1RequestToken or OAuth1AccessToken.
package i.c.d;

import com.github.scribejava.core.model.OAuth1AccessToken;
import com.github.scribejava.core.model.OAuth1RequestToken;

public class k_2 {

    private final String token;
    private final String secret;

    public k_2(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    /** getToken. */
    public String b() {
        return token;
    }

    /** getSecret. */
    public String a() {
        return secret;
    }

    public OAuth1RequestToken requestToken() {
        return new OAuth1RequestToken(token, secret);
    }

    public OAuth1AccessToken accessToken() {
        return new OAuth1AccessToken(token, secret);
    }
}
