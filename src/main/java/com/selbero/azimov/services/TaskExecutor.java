/*
 * Creates four fixed-size pools when the class loads. Each has an unbounded queue, so extra tasks
 * wait rather than being rejected. Main and io each run one task at a time in submission order.
 * Cpu uses one thread per available processor and light half as many, but at least one. With 8
 * processors, cpu gets 8 threads and light 4; with 1 processor, both get 1.
 */
package com.selbero.azimov.services;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link ExecutorService}  wrappers  to delegate  IO bound  and  CPU bound  tasks  onto different
 * threads.
 */
@SuppressWarnings("PMD.AccessorMethodGeneration")
public class TaskExecutor {

    private static final int maxThreads = 
    		Math.max(Runtime.getRuntime().availableProcessors(), 1);
    private static final int halfThreads = 
    		Math.max(Runtime.getRuntime().availableProcessors() / 2, 1);

    private static final TaskExecutor mainExecutor = new TaskExecutor(
            new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()));

    private static final TaskExecutor ioExecutor = new TaskExecutor(
            new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()));

    private static final TaskExecutor cpuExecutor = new TaskExecutor(
            new ThreadPoolExecutor(maxThreads, maxThreads, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()));

    private static final TaskExecutor lightExecutor = new TaskExecutor(
            new ThreadPoolExecutor(halfThreads, halfThreads, 5L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()));

    private final ExecutorService executor;

    private TaskExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public static TaskExecutor getLight() {
        return lightExecutor;
    }

    public static TaskExecutor getIo() {
        return ioExecutor;
    }

    @Deprecated
    public static TaskExecutor getDefault() {
        return getMain();
    }

    public static TaskExecutor getCpu() {
        return cpuExecutor;
    }

    /**
     * Executes tasks one at a time on a single thread.
     */
    public static TaskExecutor getMain() {
        return mainExecutor;
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    /**
     * submit returns a Future that is dropped here. An exception thrown by the task is therefore
     * kept in that Future rather than reported on the pool thread.
     */
    public void execute(Runnable task) {
        executor.submit(task);
    }
}
