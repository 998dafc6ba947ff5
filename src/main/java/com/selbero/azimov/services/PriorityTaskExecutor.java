/*
 * A thread pool whose waiting tasks sit in a PriorityBlockingQueue. Queued PrioritizedTasks are
 * therefore taken in their natural order, not in submission order. The pool can report its queue
 * size and active thread count, and find a waiting task by key.
 */
package com.selbero.azimov.services;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityTaskExecutor {

    private ThreadPoolExecutor executor;

    /**
     * A PriorityBlockingQueue needs comparable elements, and findTask casts each element, so only
     * PrioritizedTask objects may be submitted.
     */
    private final BlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>();

    public PriorityTaskExecutor(int corePoolSize, int maximumPoolSize) {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 100L,
                TimeUnit.MILLISECONDS, queue);
    }

    public void execute(PrioritizedTask task) {
        executor.execute(task);
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    /**
     * Searches only tasks still waiting, so a running or finished task is not found. It returns
     * the first match in iteration order, which is not priority order, and key must not be null.
     */
    public PrioritizedTask findTask(String key) {
        for (Runnable task : executor.getQueue()) {
            PrioritizedTask pTask = (PrioritizedTask) task;
            if (key.equals(pTask.getKey())) {
                return pTask;
            }

        }
        return null;
    }

    public int getActiveCount() {
        return executor.getActiveCount();
    }


}
