package com.selbero.azimov.task;

/**
 * What to run once a task has finished.
 */
public interface CompletionHandler {
    void complete();
}
