// Stand-in for OkHttp 3's okhttp3.internal.tls.OkHostnameVerifier under its shrunk name g.a.h.d_2:
// hands on to the real verifier (a = INSTANCE, a(hostname, pattern) = verifyHostname).
package g.a.h;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class d_2 implements HostnameVerifier {

    public static final d_2 a = new d_2();

    private d_2() {
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }

    public boolean a(String hostname, String pattern) {
        return OkHostnameVerifier.INSTANCE.verifyHostname(hostname, pattern);
    }
}
