package com.selbero.azimov.services;

/**
 * Runs the app's network tasks (requests, downloads, logins) on a pool of worker threads, waiting
 * tasks in priority order.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private final PriorityTaskExecutor executor = new PriorityTaskExecutor(4, 4);

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Run a task on the workers
     *
     * @param task the task
     */
    public static void dispatch(final PrioritizedTask task) {
        instance.executor.execute(task);
    }

    /**
     * A task still waiting, by key
     *
     * @param key the task's key
     * @return the task or null
     */
    public PrioritizedTask findTask(final String key) {
        return executor.findTask(key);
    }
}
