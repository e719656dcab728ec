package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ContinuationHandlers {
    /** Runs the handler when the (cancellable) continuation is cancelled. */
    public static void register(Continuation<?> continuation, CancelHandler handler) {
        ((CancellableContinuationImpl<?>) continuation).invokeOnCancellationInternal$kotlinx_coroutines_core(handler);
    }
}
