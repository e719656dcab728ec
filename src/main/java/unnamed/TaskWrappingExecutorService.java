/*
 * Forwards every ExecutorService call to a delegate, passing each submitted task through the
 * subclass's wrapCallable first. A Runnable becomes a Callable, is wrapped, and becomes a Runnable
 * again. The bulk invoke methods wrap each task into an ImmutableList before handing it to the
 * delegate. Lifecycle queries and shutdown go straight to the delegate, and close hands this
 * wrapper to ExecutorClosing.
 */
package unnamed;

import com.google.common.base.Throwables;
import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@CanIgnoreReturnValue
@GwtIncompatible
@ElementTypesAreNonnullByDefault
public abstract class TaskWrappingExecutorService implements ExecutorService, AutoCloseable {
    public final ExecutorService delegate;

    public TaskWrappingExecutorService(ExecutorService delegate) {
        // Rejects a null delegate at construction, so every later forwarding call can use it
        // without a check.
        this.delegate = Checks.checkNotNull(delegate);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        // execute goes through the same wrapping as submit, so no entry point skips wrapCallable.
        this.delegate.execute(wrapRunnable(command));
    }

    public Runnable wrapRunnable(Runnable command) {
        // Executors.callable with a null result turns the Runnable into a Callable that returns
        // null, so one hook covers both task kinds.
        final Callable<Object> wrapCallable = wrapCallable(Executors.callable(command, null));
        return new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    wrapCallable.call();
                } catch (Exception e) {
                    ThrowableChecks.rethrowIfUnchecked(e);
                    // run cannot throw checked exceptions, so Guava's propagate wraps any that
                    // remain in a RuntimeException.
                    Throwables.propagate(e);
                }
            }
        };
    }

    /**
     * Tasks are wrapped in iteration order, so the futures that invokeAll returns line up with the
     * caller's collection. An empty collection yields an empty list.
     */
    public final <T> ImmutableList<Callable<T>> wrapCallables(Collection<? extends Callable<T>> tasks) {
        ImmutableList.Builder<Callable<T>> builder = ImmutableList.builder();
        for (Callable<T> task : tasks) {
            builder.add(wrapCallable(task));
        }
        return builder.build();
    }

    /**
     * The single hook that every task-accepting method sends tasks through.
     */
    public abstract <T> Callable<T> wrapCallable(Callable<T> callable);

    @Override // java.lang.AutoCloseable
    public void close() {
        // Unlike the forwarding methods, close is not final, and it passes this wrapper rather
        // than the delegate to ExecutorClosing.
        ExecutorClosing.close(this);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List<Runnable> shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override // java.util.concurrent.ExecutorService
    public final Future<?> submit(Runnable task) {
        return this.delegate.submit(wrapRunnable(task));
    }

    @Override // java.util.concurrent.ExecutorService
    public final <T> Future<T> submit(Runnable task, @ParametricNullness T result) {
        // The wrapped callable returns null, but the delegate's future yields the given result.
        return this.delegate.submit(wrapRunnable(task), result);
    }

    @Override // java.util.concurrent.ExecutorService
    public final <T> Future<T> submit(Callable<T> task) {
        // Only the Callable variant null-checks its task here, before wrapping it.
        return this.delegate.submit(wrapCallable(Checks.checkNotNull(task)));
    }

    @Override // java.util.concurrent.ExecutorService
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return this.delegate.invokeAll(wrapCallables(tasks));
    }

    @Override // java.util.concurrent.ExecutorService
    public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.invokeAll(wrapCallables(tasks), timeout, unit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return this.delegate.invokeAny(wrapCallables(tasks));
    }

    @Override // java.util.concurrent.ExecutorService
    public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.delegate.invokeAny(wrapCallables(tasks), timeout, unit);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return this.delegate.awaitTermination(timeout, unit);
    }
}
