package unnamed;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.DefaultTaskExecutor;

/** The default task executor: an IO thread pool and the main looper (androidx.arch.core's DefaultTaskExecutor). */
public class StandardTaskExecutor extends BaseTaskExecutor {
    public final DefaultTaskExecutor executor = new DefaultTaskExecutor();

    @Override
    public void executeOnIoThread(@NonNull Runnable runnable) {
        executor.executeOnDiskIO(runnable);
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        executor.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return executor.isMainThread();
    }
}
