/*
 * Turns a Boolean outcome into a text answer. A true result hands the same TextListener to the
 * FacebookManager singleton's getUserInfo, while false, null, or a LoginRequiredException from
 * that call each answer with onText(null).
 */
package com.selbero.azimov.services;

import com.selbero.azimov.exception.LoginRequiredException;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.TextListener;
import com.selbero.azimov.util.Logger;

/**
 * Shares through Facebook once the result is positive; otherwise reports a null text.
 */
class FacebookShareCallback implements BooleanListener {

    final AttendeeSync            owner;
    final TextListener callback;

    FacebookShareCallback(AttendeeSync owner, TextListener callback) {
        this.owner    = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean result) {
        // The null check comes first, so a null Boolean is never unboxed and takes the else
        // branch.
        if (result != null && result) {
            try {
                FacebookManager.getInstance().getUserInfo(callback);
            } catch (LoginRequiredException se) {
                Logger.log("com.selbero.azimov.services.AttendeeApi", "Facebook share error", se);
                callback.onText(null);
            }
        } else {
            callback.onText(null);
        }
    }
}
