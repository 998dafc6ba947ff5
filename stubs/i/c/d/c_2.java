// Stand-in for scribe's OAuthRequest under its shrunk name: hands on to com.github.scribejava.core.model.OAuthRequest, sent through the service that signed it.
// A LinkedIn address goes to the host that the app's linkedin_api_url names (i.c.a.a.c_2.at).
package i.c.d;

import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.Verb;
import com.github.scribejava.core.oauth.OAuthService;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class c_2 {

    final OAuthRequest request;

    /** The service that signed this request; i() sends it through that service. */
    OAuthService signer;

    public c_2(Verb verb, String url) {
        request = new OAuthRequest(verb, i.c.a.a.c_2.at(url));
    }

    public OAuthRequest real() {
        return request;
    }

    public void signedBy(OAuthService service) {
        signer = service;
    }

    /** addHeader. */
    public void a(String name, String value) {
        request.addHeader(name, value);
    }

    /** setPayload. */
    public void a(String payload) {
        request.setPayload(payload);
    }

    /** send. */
    public i_2 i() {
        if (signer == null) {
            throw new i.c.b.b_2("The request was not signed by a service");
        }
        try {
            return new i_2(signer.execute(request));
        } catch (IOException | ExecutionException e) {
            throw new i.c.b.b_2(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new i.c.b.b_2(e);
        }
    }
}
