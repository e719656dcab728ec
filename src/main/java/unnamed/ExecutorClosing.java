package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Closes an executor: shuts it down and waits until its tasks end. */
public final class ExecutorClosing {
    public static void close(ExecutorService executor) {
        com.google.common.util.concurrent.MoreExecutors.shutdownAndAwaitTermination(executor, Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }
}
