/*
 * Helpers for Kotlin coroutine continuations. One returns the given continuation cast to a
 * narrower type parameter without any check, and the other two accept a continuation and do
 * nothing.
 */
package unnamed;

import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;

public final class ContinuationUtils {
    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static final <T> Continuation<T> asContinuation(@NotNull Continuation<? super T> c) {
        return (Continuation)c;
    }

    @SinceKotlin(
            version = "1.3"
    )
    public static final void validateContinuation(@NotNull Continuation<?> c) {
    }

    @SinceKotlin(
            version = "1.3"
    )
    public static final void checkContinuation(@NotNull Continuation<?> c) {
    }
}
