// Stand-in for scribe's OAuthService under its shrunk name: hands on to a com.github.scribejava.core.oauth.OAuth10aService.
package i.c.e;

import com.github.scribejava.core.model.OAuth1AccessToken;
import com.github.scribejava.core.model.OAuth1RequestToken;
import com.github.scribejava.core.oauth.OAuth10aService;

import i.c.b.b_2;
import i.c.d.k_2;
import i.c.d.m;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Wraps scribejava's OAuth10aService, passing tokens as k_2 and rethrowing its failures as b_2.
 */
public class c_2 {

    private final OAuth10aService service;

    public c_2(OAuth10aService service) {
        this.service = service;
    }

    /** getRequestToken. */
    public k_2 a() {
        try {
            OAuth1RequestToken token = service.getRequestToken();
            return new k_2(token.getToken(), token.getTokenSecret());
        } catch (IOException | ExecutionException e) {
            throw new b_2(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new b_2(e);
        }
    }

    /** getAuthorizationUrl. */
    public String a(k_2 requestToken) {
        return service.getAuthorizationUrl(requestToken.requestToken());
    }

    /** getAccessToken. */
    public k_2 a(k_2 requestToken, m verifier) {
        try {
            OAuth1AccessToken token = service.getAccessToken(requestToken.requestToken(), verifierValue(verifier));
            return new k_2(token.getToken(), token.getTokenSecret());
        } catch (IOException | ExecutionException e) {
            throw new b_2(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new b_2(e);
        }
    }

    /** signRequest. */
    public void a(k_2 accessToken, i.c.d.c_2 request) {
        service.signRequest(accessToken.accessToken(), request.real());
        // Signing also binds the request to this service, without which i.c.d.c_2.i() throws.
        request.signedBy(service);
    }

    private static String verifierValue(m verifier) {
        return verifier.toString();
    }
}
