package unnamed;

import androidx.annotation.NonNull;

/** Runs tasks on an IO thread or the main thread (androidx.arch.core's TaskExecutor). */
public abstract class BaseTaskExecutor {
    public abstract void executeOnIoThread(@NonNull Runnable runnable);

    public abstract void postToMainThread(@NonNull Runnable runnable);

    public abstract boolean isMainThread();
}
