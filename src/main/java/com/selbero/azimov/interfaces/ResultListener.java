package com.selbero.azimov.interfaces;

/**
 * Generic form of StringResultListener; isSuccess is boxed, so guard against null.
 */
public interface ResultListener<T> {
    /**
     * Find out of a request was successful
     *
     * @param isSuccess true if successful
     * @param result    the result
     */
    public void onResult(Boolean isSuccess, T result);
}
