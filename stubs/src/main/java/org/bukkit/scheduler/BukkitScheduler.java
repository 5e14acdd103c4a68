package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's scheduler: async tasks run in order on one real worker thread, and
 * the host can wait until all of them, also those that tasks queued, have run.
 */
public class BukkitScheduler {
    private final Logger logger;
    /**
     * One thread runs tasks in order; Bukkit's async pool may run them concurrently.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Async worker");
        thread.setDaemon(true);
        return thread;
    });
    private int pending;

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }
    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        synchronized (this) {
            pending++;
        }
        worker.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                logger.warning("An async task of " + plugin.getName() + " failed: " + e);
            } finally {
                synchronized (this) {
                    pending--;
                    notifyAll();
                }
            }
        });
    }
    /** Host part: waits until no task is queued or running. */
    public synchronized void awaitIdle() throws InterruptedException {
        while (pending > 0) wait();
    }
}
