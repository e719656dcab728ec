/*
 * Emitter interface in Kotlin's coroutine calling convention: each suspending method takes an
 * explicit Continuation and returns a nullable Object, which may be the suspension marker.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendEmitter<T> extends BaseScope {

    @Nullable
    Object emit(T value, @NotNull Continuation<?> continuation);

    @Nullable
    <R> Object emitWith(@NotNull BinaryFunction<? super SuspendEmitter<R>, ? super Continuation<? super R>, ? extends Object> block, @NotNull Continuation<? super R> continuation);
}
