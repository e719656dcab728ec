/*
 * Looks up CoroutineExceptionHandler implementations through ServiceLoader once, when the class is
 * initialised, and keeps them in a list. checkHandlerRegistered reports through ErrorReporter when
 * the given handler is not in that list. handleUncaught passes an exception to the current
 * thread's uncaught-exception handler.
 */
package unnamed;

import java.util.Collection;
import java.util.ServiceLoader;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nCoroutineExceptionHandlerImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CoroutineExceptionHandlerImpl.kt\nkotlinx/coroutines/internal/CoroutineExceptionHandlerImplKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,46:1\n1#2:47\n*E\n"})
public final class CoroutineExceptionHandlerKt {
    // Loaded with the handler interface's class loader and copied to a list once, so providers
    // added later are not seen.
    @NotNull
    public static final Collection<CoroutineExceptionHandler> handlers = (Collection) SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(CoroutineExceptionHandler.class,
            CoroutineExceptionHandler.class.getClassLoader()).iterator()));

    public static final void checkHandlerRegistered(@NotNull CoroutineExceptionHandler $this$checkHandlerRegistered) {
        if (!handlers.contains($this$checkHandlerRegistered)) {
            ErrorReporter.report("Exception handler was not found via a ServiceLoader");
        }
    }

    @NotNull
    public static final Collection<CoroutineExceptionHandler> getHandlers() {
        return handlers;
    }

    public static final void handleUncaught(@NotNull Throwable exception) {
        Thread $this$handleUncaught = Thread.currentThread();
        // With no handler set on the thread, getUncaughtExceptionHandler returns the thread's
        // ThreadGroup.
        $this$handleUncaught.getUncaughtExceptionHandler().uncaughtException($this$handleUncaught, exception);
    }
}
