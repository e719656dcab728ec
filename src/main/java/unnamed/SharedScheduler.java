/*
 * Forwards a task, with its blocking and fairness flags, to the coroutines' default scheduler
 * through one shared instance.
 */
package unnamed;

import kotlinx.coroutines.scheduling.DefaultScheduler;

/** The coroutines' default scheduler. */
public final class SharedScheduler {
    public static final SharedScheduler INSTANCE = new SharedScheduler();

    public void dispatchWithContext(Runnable block, boolean blocking, boolean fair) {
        DefaultScheduler.INSTANCE.dispatchWithContext$kotlinx_coroutines_core(block, blocking, fair);
    }
}
