/*
 * Final step of the profile update. On true it clears the loader's data for the activity before
 * reporting true; false or null is passed on unchanged.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.interfaces.BooleanListener;

class LoginSyncCallback implements BooleanListener {
    final LoginRequestHandler owner;

    LoginSyncCallback(LoginRequestHandler loginRequestHandler) {
        owner = loginRequestHandler;
    }

    @Override
    public void onResult(Boolean result) {
        if (result != null && result) {
            // clear the data
            owner.loader.clearData(owner.activity);
            owner.callback.onResult(true);
        } else {
            owner.callback.onResult(result);
        }
    }
}
