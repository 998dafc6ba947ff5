package com.selbero.azimov.exception;

/**
 * Thrown by a social network call that needs the user to be logged in to that network first.
 */
public class LoginRequiredException extends Exception {

    public LoginRequiredException(String message) {
        super(message);
    }
}
