/*
 * A Deferred coroutine built on AbstractCoroutine. await, onAwait and getCompleted delegate to the
 * internal await, select-clause and completed-value accessors of JobSupport.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SuspendCoroutine<T> extends kotlinx.coroutines.AbstractCoroutine<T> implements kotlinx.coroutines.Deferred<T> {

    public SuspendCoroutine(@NotNull kotlin.coroutines.CoroutineContext parentContext, boolean active) {
        // The true passed here is initParentJob, so the coroutine attaches to the Job in
        // parentContext. active decides whether it starts active.
        super(parentContext, true, active);
    }

    /**
     * awaitInternal returns the completed value directly, or the COROUTINE_SUSPENDED marker when
     * the caller has to suspend. Either one passes through unchanged to the Kotlin caller.
     */
    public static <T> Object awaitSuspend(SuspendCoroutine<T> coroutine, kotlin.coroutines.Continuation<? super T> continuation) {
        // Returns whatever awaitInternal yields; the getCoroutineSuspended result is discarded.
        Object result = coroutine.awaitInternal((kotlin.coroutines.Continuation) continuation);
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    @Override
    @NotNull
    public kotlinx.coroutines.selects.SelectClause1<T> getOnAwait() {
        kotlinx.coroutines.selects.SelectClause1 clause = this.getOnAwaitInternal();
        return clause;
    }

    @Override
    public T getCompleted() {
        // JobSupport throws IllegalStateException if the coroutine has not completed, and rethrows
        // the failure if it completed exceptionally.
        return (T) this.getCompletedInternal$kotlinx_coroutines_core();
    }

    @Override
    @Nullable
    public Object await(@NotNull kotlin.coroutines.Continuation<? super T> continuation) {
        return awaitSuspend(this, continuation);
    }
}
