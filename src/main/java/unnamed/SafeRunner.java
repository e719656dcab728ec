/*
 * Runs block only when lockState.shouldRun() allows it, then always calls lockState.finish(), even
 * if block throws.
 */
package unnamed;

import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class SafeRunner {

    public static final void runSafely(@NotNull LockState lockState, @NotNull Action<Unit> block) {
        if (!lockState.shouldRun()) {
            return;
        }

        try {
            block.invoke();
        } finally {
            FinallyMarker.start(1);
            lockState.finish();
            FinallyMarker.end(1);
        }

    }
}
