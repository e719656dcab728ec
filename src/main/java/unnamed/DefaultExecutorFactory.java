/*
 * Builds thread pools whose threads all time out when idle, wrapped so callers cannot reconfigure
 * them.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DefaultExecutorFactory implements ExecutorFactory {
    @Override
    public final ExecutorService newExecutor(int i, ThreadFactory threadFactory, int i2) {
        // Core and max sizes are both i, and the LinkedBlockingQueue is unbounded, so the pool
        // never grows past i threads and extra tasks wait in the queue.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(i, i, 60, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Lets even core threads end after 60 idle seconds, so an unused pool holds no threads.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot cast it back to change its
        // sizes.
        ExecutorService unconfigurableExecutorService = Executors.unconfigurableExecutorService(threadPoolExecutor);
        return unconfigurableExecutorService;
    }

    @Override
    public final ExecutorService newFixedExecutor(int i, int i2) {
        return newExecutor(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public final ExecutorService newSingleExecutor(ThreadFactory threadFactory, int i) {
        // With one thread and a FIFO queue, tasks run one at a time in the order they were
        // submitted.
        return newExecutor(1, threadFactory, 1);
    }
}
