package com.selbero.azimov.listeners;

/**
 * Reports whether an operation succeeded, optionally with its result. Implementations override
 * the form they use; the other form hands on to it.
 */
public interface ResultListener<T> {

    default void onResult(Boolean isSuccess) {
        onResult(isSuccess, null);
    }

    default void onResult(Boolean isSuccess, T result) {
        onResult(isSuccess);
    }
}
