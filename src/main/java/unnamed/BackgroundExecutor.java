/*
 * Runs Runnables on a thread pool shared through the static instance, which getInstance creates on
 * first use under a class lock with a second null check. shutdown stops that pool, nulls the
 * executor and then the instance, so a later getInstance builds a fresh pool. execute reads the
 * executor once, so a task submitted during or after shutdown is dropped without an exception
 * reaching the caller.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务执行类
 */
public class BackgroundExecutor {
    /**
     * Unbounded queue handed to the pool, so tasks waiting for a free core thread pile up here.
     */
    public BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    public ExecutorService executor = null;
    public static volatile BackgroundExecutor instance = null;

    public BackgroundExecutor() {
        int cpuCores = Runtime.getRuntime().availableProcessors();
        // On an 8-core device this gives 8 core and 16 maximum threads; idle threads above the
        // core count end after one second, and AbortPolicy makes a shut-down pool throw
        // RejectedExecutionException, which execute catches.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                cpuCores,
                cpuCores * 2,
                1L,
                TimeUnit.SECONDS,
                taskQueue,
                new ThreadPoolExecutor.AbortPolicy()
        );
        executor = threadPoolExecutor;
    }

    public static void shutdown() {
        if (instance != null) {
            synchronized (BackgroundExecutor.class) {
                if (instance != null) {
                    // shutdownNow interrupts running tasks and returns the queued ones, which are
                    // discarded here; the executor is cleared before the instance so a held
                    // instance sees null.
                    instance.executor.shutdownNow();
                    instance.executor = null;
                    instance = null;
                }
            }
        }
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Reading the field once keeps the null check and the call on the same executor even if
        // shutdown clears the field in between.
        Executor current = executor;
        if (current != null) {
            try {
                current.execute(runnable);
            } catch (RejectedExecutionException ignored) {
                // The pool was shut down after it was read; the task is dropped.
            }
        }
    }
}
