package com.selbero.azimov.interfaces;

/**
 * isSuccess is a boxed Boolean and may be null; check before unboxing.
 */
public interface StringResultListener {
    /**
     * Find out of a request was successful
     *
     * @param isSuccess true if successful
     * @param result    the result
     */
    public void onResult(Boolean isSuccess, String result);
}
