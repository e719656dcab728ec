/*
 * Helpers that turn values and callables into Callable or AsyncCallable form and that run a task
 * under a temporary thread name. The wrapping Runnable and Callable rename the current thread to
 * the supplier's name, run the task, and put the previous name back in a finally block. Renaming
 * goes through setThreadName, which turns a SecurityException into false so the restore is
 * skipped.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.AsyncCallable;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;
import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.Beta;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public final class ThreadNaming {
    @GwtIncompatible
    @Beta
    public static <T> AsyncCallable<T> submitCallable(Callable<T> callable, ListeningExecutorService executor) {
        Checks.checkNotNull(callable);
        Checks.checkNotNull(executor);
        return new AsyncCallable<T>() {
            @Override
            public ListenableFuture<T> call() throws Exception {
                return executor.submit(callable);
            }
        };
    }

    /**
     * The returned Callable hands back the same captured value on every call.
     */
    public static <T> Callable<T> callableOf(@ParametricNullness T value) {
        return new Callable<T>() {
            @Override
            @ParametricNullness
            public T call() {
                return (T) value;
            }
        };
    }

    @GwtIncompatible
    public static Runnable wrapRunnable(Runnable runnable, Supplier<String> nameSupplier) {
        Checks.checkNotNull(nameSupplier);
        Checks.checkNotNull(runnable);
        return new Runnable() {
            @Override
            public void run() {
                // The supplier is queried on each run rather than when wrapping, and the old name
                // is captured first so it can be put back.
                Thread currentThread = Thread.currentThread();
                String name = currentThread.getName();
                boolean nameChanged = ThreadNaming.setThreadNameSafely((String) nameSupplier.get(), currentThread);
                try {
                    // If the task throws, the finally block still restores the name before the
                    // exception leaves.
                    runnable.run();
                } finally {
                    // restore the original name only if it was actually changed
                    if (nameChanged) {
                        ThreadNaming.setThreadNameSafely(name, currentThread);
                    }
                }
            }
        };
    }

    @GwtIncompatible
    public static <T> Callable<T> wrapCallable(Callable<T> callable, Supplier<String> nameSupplier) {
        Checks.checkNotNull(nameSupplier);
        Checks.checkNotNull(callable);
        return new Callable<T>() {
            @Override
            @ParametricNullness
            public T call() throws Exception {
                // Same rename-and-restore order as wrapRunnable, with the callable's result or
                // exception passed through.
                Thread currentThread = Thread.currentThread();
                String name = currentThread.getName();
                boolean nameChanged = ThreadNaming.setThreadNameSafely((String) nameSupplier.get(), currentThread);
                try {
                    return callable.call();
                } finally {
                    if (nameChanged) {
                        ThreadNaming.setThreadNameSafely(name, currentThread);
                    }
                }
            }
        };
    }

    /**
     * Returns false instead of throwing when the thread may not be renamed, which is what lets the
     * wrappers skip restoring.
     */
    @GwtIncompatible
    public static boolean setThreadName(String str, Thread thread) {
        try {
            thread.setName(str);
            return true;
        } catch (SecurityException unused) {
            return false;
        }
    }

    /**
     * Adds nothing over setThreadName; both wrappers call this one.
     */
    public static boolean setThreadNameSafely(String str, Thread thread) {
        return setThreadName(str, thread);
    }
}
