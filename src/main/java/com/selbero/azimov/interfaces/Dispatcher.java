package com.selbero.azimov.interfaces;

/**
 * Used to dispatch operations.
 */
public interface Dispatcher {
    /**
     * Dispatch a runnable.
     *
     * @param async    set to true if the task should be dispatched
     *                 asynchronously.
     * @param runnable the task to execute.
     */
    void dispatch(boolean async, Runnable runnable);
}
