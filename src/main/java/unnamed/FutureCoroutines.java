/*
 * Links a Future to coroutine machinery: bindToContinuation registers a handler built from the
 * future on the continuation, and futureToDeferred passes a FutureTask built from the future to
 * Coroutines.launch under the given job and returns the result as a DisposableHandle.
 */
package unnamed;

import java.util.concurrent.Future;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import kotlinx.coroutines.InternalCoroutinesApi;

public final class FutureCoroutines {

    // Registers a handler wrapping the future on the continuation
    public static final void bindToContinuation(@NotNull Continuation<?> continuation, @NotNull Future<?> future) {
        ContinuationHandlers.register(continuation, new CancelFutureOnCancel(future));
    }

    @InternalCoroutinesApi
    @NotNull
    public static final kotlinx.coroutines.DisposableHandle futureToDeferred(@NotNull kotlinx.coroutines.Job scope, @NotNull Future<?> future) {
        return Coroutines.launch(scope, false, false, new FutureTask(future), 3, null);
    }
}
