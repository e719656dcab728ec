package unnamed;

import org.jetbrains.annotations.NotNull;

public class SuspendCoroutine<T> extends kotlinx.coroutines.AbstractCoroutine<T> implements kotlinx.coroutines.Deferred<T> {

    /**
     * active is passed as the coroutine's initial active state.
     */
    public SuspendCoroutine(@NotNull kotlin.coroutines.CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }

    public static <T> Object awaitSuspend(SuspendCoroutine<T> coroutine, Continuation2<? super T> continuation) {
        // Returns whatever U yields; the getCoroutineSuspended result is discarded.
        Object result = coroutine.U((Continuation2) continuation);
        CoroutineSuspendKt.getCoroutineSuspended();
        return result;
    }

    @Override
    @NotNull
    public ItemSource<T> Q0() {
        ItemSource clause = this.w0();
        return clause;
    }

    @Override
    public T o() {
        // Unchecked cast of the stored value to T.
        return (T) this.n0();
    }

    @Override
    @Nullable3
    public Object z1(@NotNull Continuation2<? super T> continuation) {
        return awaitSuspend(this, continuation);
    }
}
