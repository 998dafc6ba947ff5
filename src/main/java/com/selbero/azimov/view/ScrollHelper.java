package com.selbero.azimov.view;

/**
 * Listeners of the app's scrolling and sliding views.
 */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    /**
     * Told the selected range of a range slider whenever it changes.
     *
     * @param <T> the type of the slider's values
     */
    public interface ScrollChangeListener<T> {
        /**
         * @param low        the lower selected value
         * @param high       the upper selected value
         * @param inProgress whether a thumb is still being dragged
         */
        void onChanged(T low, T high, boolean inProgress);
    }
}
