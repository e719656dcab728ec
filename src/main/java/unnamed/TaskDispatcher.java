/*
 * Coroutine dispatcher that hands every task to the shared scheduler marked as a blocking task;
 * dispatchYield differs from dispatch only in passing true as the last argument.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import org.jetbrains.annotations.NotNull;

public final class TaskDispatcher extends CoroutineDispatcher {
    @NotNull
    public static final TaskDispatcher INSTANCE = new TaskDispatcher();

    @Override
    public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable runnable) {
        SharedScheduler.INSTANCE.dispatchWithContext(runnable, SchedulerConfig.BLOCKING_TASK, false);
    }

    @InternalApi
    @Override
    public void dispatchYield(@NotNull CoroutineContext context, @NotNull Runnable runnable) {
        SharedScheduler.INSTANCE.dispatchWithContext(runnable, SchedulerConfig.BLOCKING_TASK, true);
    }

    @ExperimentalApi
    @Override
    public @NotNull CoroutineDispatcher limitedParallelism(int i, String name) {
        Parallelism.check(i);
        // Requests at or above MAX_POOL_SIZE return this dispatcher unchanged, while smaller ones
        // get the base class's limited view.
        return i >= SchedulerConfig.MAX_POOL_SIZE ? this : super.limitedParallelism(i, name);
    }
}
