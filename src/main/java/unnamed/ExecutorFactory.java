package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/** Makes the executors a library runs its work on. */
public interface ExecutorFactory {
    ExecutorService newExecutor(int threads, ThreadFactory threadFactory, int priority);

    ExecutorService newFixedExecutor(int threads, int priority);

    ExecutorService newSingleExecutor(ThreadFactory threadFactory, int priority);
}
