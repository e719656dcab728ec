/*
 * Publishes two coroutine task-scheduler settings as constants Java code can read.
 */
package unnamed;

import kotlinx.coroutines.scheduling.TasksKt;

public final class SchedulerConfig {
    public static final boolean BLOCKING_TASK = TasksKt.BlockingContext;
    public static final int MAX_POOL_SIZE = TasksKt.MAX_POOL_SIZE;
}
