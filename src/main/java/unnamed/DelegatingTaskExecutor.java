/*
 * Process-wide TaskExecutor that forwards disk-IO and main-thread work to a replaceable delegate,
 * which starts as a DefaultTaskExecutor. getInstance lazily creates the singleton, and the two
 * static Executor fields route every execute call through it. Because of that, a delegate
 * installed later with setDelegate also governs work submitted through those executors.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class DelegatingTaskExecutor extends TaskExecutor {
    @NonNull
    public static final Executor ioThreadExecutor;
    public static volatile DelegatingTaskExecutor instance;
    @NonNull
    public static final Executor mainThreadExecutor;
    @NonNull
    public final TaskExecutor defaultExecutor;
    @NonNull
    public TaskExecutor delegate;

    static {
        // Each lambda looks up the singleton when execute is called rather than capturing it, so a
        // swapped delegate takes effect on the next submission.
        mainThreadExecutor = runnable -> getInstance().postToMainThread(runnable);
        ioThreadExecutor = runnable -> getInstance().executeOnDiskIO(runnable);
    }

    /**
     * defaultExecutor never changes after this; delegate starts as the same object.
     */
    public DelegatingTaskExecutor() {
        DefaultTaskExecutor taskExecutor = new DefaultTaskExecutor();
        this.defaultExecutor = taskExecutor;
        this.delegate = taskExecutor;
    }

    @NonNull
    public static Executor getIoThreadExecutor() {
        return DelegatingTaskExecutor.ioThreadExecutor;
    }

    @NonNull
    public static DelegatingTaskExecutor getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized fast path see a fully
        // constructed instance, and the second null check inside the lock stops two racing threads
        // from each creating one.
        if(DelegatingTaskExecutor.instance != null) {
            return DelegatingTaskExecutor.instance;
        }

        synchronized(DelegatingTaskExecutor.class) {
            if(DelegatingTaskExecutor.instance == null) {
                DelegatingTaskExecutor.instance = new DelegatingTaskExecutor();
            }
        }

        return DelegatingTaskExecutor.instance;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return DelegatingTaskExecutor.mainThreadExecutor;
    }

    @Override
    public void executeOnDiskIO(@NonNull Runnable runnable) {
        this.delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        this.delegate.postToMainThread(runnable);
    }

    /**
     * Passing null restores the DefaultTaskExecutor created in the constructor instead of leaving
     * no delegate.
     */
    public void setDelegate(@Nullable TaskExecutor taskExecutor) {
        if(taskExecutor == null) {
            taskExecutor = this.defaultExecutor;
        }

        this.delegate = taskExecutor;
    }
}
