// Stand-in for scribe's LinkedInApi under its shrunk name: a com.github.scribejava.core.builder.api.DefaultApi10a with LinkedIn's OAuth 1.0a endpoints.
package i.c.a.a;

import com.github.scribejava.core.builder.api.DefaultApi10a;

public class c_2 extends DefaultApi10a {

    @Override
    public String getRequestTokenEndpoint() {
        return "https://api.linkedin.com/uas/oauth/requestToken";
    }

    @Override
    public String getAccessTokenEndpoint() {
        return "https://api.linkedin.com/uas/oauth/accessToken";
    }

    @Override
    protected String getAuthorizationBaseUrl() {
        return "https://api.linkedin.com/uas/oauth/authenticate";
    }
}
