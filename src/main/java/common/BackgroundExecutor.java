/*
 * Forwards every task to a cached pool that creates threads as needed, reuses idle ones and names
 * each one background-worker.
 */
package common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The worker executor the image loaders run on. Its threads are daemons, so pending loads never
 * keep the process alive.
 */
public final class BackgroundExecutor implements Executor {
    /**
     * A cached pool has no upper bound, so a burst of long tasks creates one thread for each task
     * still running.
     */
    private final Executor pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "background-worker");
        thread.setDaemon(true);
        return thread;
    });

    public BackgroundExecutor(int kind) {
    }

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
