// Stand-in for scribe's LinkedInApi under its shrunk name: a com.github.scribejava.core.builder.api.DefaultApi10a with LinkedIn's OAuth 1.0a endpoints.
// LinkedIn (sign-in host, not rebuilt) is reached at the address that the app's string resource
// linkedin_api_url names (the stand-in event server's linkedin/): at(url) moves an address under
// https://api.linkedin.com/ there, as a hosts entry would; without that resource it stays.
package i.c.a.a;

import com.github.scribejava.core.builder.api.DefaultApi10a;

public class c_2 extends DefaultApi10a {

    static final String HOST = "https://api.linkedin.com/";

    /** The address of url on the host that the app's linkedin_api_url names. */
    public static String at(String url) {
        String base = base();
        return base != null && url.startsWith(HOST) ? base + url.substring(HOST.length()) : url;
    }

    private static String base() {
        try {
            android.content.Context context = (android.content.Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            int id = context == null ? 0
                    : context.getResources().getIdentifier("linkedin_api_url", "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    @Override
    public String getRequestTokenEndpoint() {
        return at(HOST + "uas/oauth/requestToken");
    }

    @Override
    public String getAccessTokenEndpoint() {
        return at(HOST + "uas/oauth/accessToken");
    }

    @Override
    protected String getAuthorizationBaseUrl() {
        return at(HOST + "uas/oauth/authenticate");
    }
}
