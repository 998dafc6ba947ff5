package com.selbero.azimov.exceptions;

/**
 * Thrown by a sign-in service call that needs the user to be signed in first.
 */
public class LoginRequiredException extends Exception {

    public LoginRequiredException(String message) {
        super(message);
    }
}
