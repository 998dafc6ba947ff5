/*
 * Receives an old and a new token object in a. It passes the new one to b_2.a and then to
 * owner.updatePermissions.
 */
package com.selbero.azimov.services;

import com.facebook.b_2;
import com.facebook.k_2;

class FacebookAccessTokenCallback extends k_2 {
    final FacebookManager owner;

    FacebookAccessTokenCallback(FacebookManager owner) {
        this.owner = owner;
    }

    @Override
    protected void a(b_2 oldAccessToken, b_2 newAccessToken) {
        b_2.a(newAccessToken);

        owner.updatePermissions(newAccessToken);
    }
}
