package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SuspendEmitter<T> extends BaseScope {

    @CanBeNull
    Object emit(T value, @NotNull Continuation2<?> continuation);

    /**
     * The block gets an emitter of R plus a continuation, and its result is returned untyped.
     */
    @CanBeNull
    <R> Object emitWith(@NotNull BinaryFunction<? super SuspendEmitter<R>, ? super Continuation2<? super R>, ? extends Object> block, @NotNull Continuation2<? super R> continuation);
}
