// Stand-in for scribe's ServiceBuilder under its shrunk name: hands on to com.github.scribejava.core.builder.ServiceBuilder.
package i.c.a;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.builder.api.DefaultApi10a;

import i.c.e.c_2;

public class a_2 {

    private Class<? extends DefaultApi10a> api;
    private String apiKey;
    private String apiSecret;
    private String callback;
    private String scope;

    /** provider. */
    public a_2 a(Class<? extends DefaultApi10a> apiClass) {
        api = apiClass;
        return this;
    }

    /** apiKey. */
    public a_2 a(String key) {
        apiKey = key;
        return this;
    }

    /** apiSecret. */
    public a_2 b(String secret) {
        apiSecret = secret;
        return this;
    }

    /** callback. */
    public a_2 c(String url) {
        callback = url;
        return this;
    }

    /** scope. */
    public a_2 d(String value) {
        scope = value;
        return this;
    }

    /** build. */
    public c_2 a() {
        ServiceBuilder builder = new ServiceBuilder(apiKey);
        if (apiSecret != null) {
            builder.apiSecret(apiSecret);
        }
        if (callback != null) {
            builder.callback(callback);
        }
        if (scope != null) {
            builder.withScope(scope);
        }
        try {
            // The api class is only instantiated here, and a failure comes out as
            // IllegalArgumentException, whereas scribe's provider() creates it at once and throws
            // its OAuthException.
            return new c_2(builder.build(api.getDeclaredConstructor().newInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate " + api, e);
        }
    }
}
