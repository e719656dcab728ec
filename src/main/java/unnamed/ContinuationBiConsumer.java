/*
 * Adapts a (value, throwable) completion callback to a Kotlin coroutine Continuation. apply
 * forwards both arguments to resumeWithResult, which resumes with the value when the throwable is
 * null and with a failure otherwise. A CompletionException with a cause is replaced by that cause.
 * A null cont drops the result.
 */
package unnamed;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;
import org.jetbrains.annotations.Nullable;

public final class ContinuationBiConsumer<T> implements BiFunction {

    @JvmField
    @Nullable
    public volatile Continuation<? super T> cont;

    public ContinuationBiConsumer(@Nullable Continuation<? super T> cont) {
        this.cont = cont;
    }

    public void resumeWithResult(@Nullable T result, @Nullable Throwable exception) {
        // The volatile field is read once into a local, so a concurrent write cannot change the
        // target between the null check and resumeWith.
        Continuation<? super T> c = this.cont;
        if (c == null) {
            return;
        }
        if (exception == null) {
            Result.Companion companion = Result.Companion;
            // A successful Kotlin Result is the raw value itself, so the value is passed without
            // wrapping.
            c.resumeWith(result);
        } else {
            CompletionException completionException;
            if (exception instanceof CompletionException) {
                completionException = (CompletionException) exception;
            } else {
                completionException = null;
            }
            // Unwrap the cause of a CompletionException
            if (completionException != null) {
                Throwable cause = completionException.getCause();
                if (cause != null) {
                    exception = cause;
                }
            }
            Result.Companion companion2 = Result.Companion;
            c.resumeWith(ResultKt.createFailure(exception));
        }
    }

    @Override
    public Object apply(Object t, Object u) {
        resumeWithResult((T) t, (Throwable) u);
        // BiFunction must return something; Unit stands for "no value".
        return Unit.INSTANCE;
    }
}
