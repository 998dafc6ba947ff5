package com.selbero.azimov.exception;

/**
 * Thrown by a social network call that needs the user to be logged in to that network first; the
 * callers in app.britemex catch it as the sign-in service's exception.
 */
public class LoginRequiredException extends com.selbero.azimov.exceptions.LoginRequiredException {

    public LoginRequiredException(String message) {
        super(message);
    }
}
