/*
 * Supplies three views of where work runs: the main thread through a Handler, and a serial
 * executor with a coroutine dispatcher built over it. A caller-provided executor backs the serial
 * executor, so ordering among queued tasks is whatever SerialExecutorImpl imposes on top of it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class MainTaskExecutor implements TaskExecutor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final SerialExecutorImpl serialExecutor;
    // Posts each command to the main looper's queue, so commands run on the main thread in post
    // order and never inline.
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            MainTaskExecutor.this.mainHandler.post(command);
        }
    };
    public final CoroutineDispatcher dispatcher;

    // The given executor is wrapped, not used directly; code that needs the serial ordering must
    // submit through getSerialTaskExecutor or the dispatcher.
    public MainTaskExecutor(@NonNull Executor executor) {
        this.serialExecutor = new SerialExecutorImpl(executor);
        // The dispatcher wraps the same executor that getSerialTaskExecutor() returns, so coroutines and direct tasks
        // run on one executor.
        this.dispatcher = ExecutorsKt.from(serialExecutor);
    }

    @Override
    @NonNull
    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @Override
    @NonNull
    public SerialExecutorImpl getSerialTaskExecutor() {
        return this.serialExecutor;
    }

    @Override
    @NonNull
    public CoroutineDispatcher getTaskCoroutineDispatcher() {
        return this.dispatcher;
    }

    @Override
    public void executeOnTaskThread(Runnable runnable) {
        // Kept as an explicit override that defers to the interface's default behaviour.
        TaskExecutor.super.executeOnTaskThread(runnable);
    }
}
