// Stand-in for Facebook's AccessToken under its full name (sign-in host, not rebuilt): the token of
// the shrunk b_2, which a login result hands in.
package com.facebook;

import java.util.Collection;

public final class AccessToken extends b_2 {
    public AccessToken(String token, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, long expiresAtMillis) {
        super(token, userId, permissions, declinedPermissions, expiresAtMillis);
    }

    public static void setCurrentAccessToken(AccessToken token) {
        b_2.a(token);
    }
}
