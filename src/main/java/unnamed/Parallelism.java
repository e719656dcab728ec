/*
 * Uses the kotlinx.coroutines check, which rejects a parallelism below 1.
 */
package unnamed;

import kotlinx.coroutines.internal.LimitedDispatcherKt;

public final class Parallelism {
    public static void check(int parallelism) {
        LimitedDispatcherKt.checkParallelism(parallelism);
    }
}
