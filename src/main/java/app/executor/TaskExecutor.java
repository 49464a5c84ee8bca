package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks such as thumbnail downloads off the main thread; stopAll drops the
 * queued ones and interrupts the running ones.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private ExecutorService executor = Executors.newFixedThreadPool(3);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void execute(Runnable task) {
        executor.execute(task);
    }

    public synchronized void stopAll() {
        executor.shutdownNow();
        executor = Executors.newFixedThreadPool(3);
    }
}
