/*
 * Holds one process-wide thread pool; submit queues a task and returns its Future, from which the
 * caller gets the result or the task's exception.
 */
package ru.cydatia.sdk;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the collectors in parallel on daemon threads.
 */
final class AsyncRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "CybertonicaCollector");
        // Daemon threads do not keep the JVM from exiting, and the cached pool reuses idle threads
        // and creates new ones as tasks arrive.
        thread.setDaemon(true);
        return thread;
    });

    private AsyncRunner() { }

    public static Future<?> submit(Callable<?> task) {
        return EXECUTOR.submit(task);
    }
}
