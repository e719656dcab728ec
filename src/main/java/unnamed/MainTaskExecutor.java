package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class MainTaskExecutor implements ke5 {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final aw4 serialExecutor;
    // Always posts, so commands run later on the main thread even when called from it.
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@kq3 Runnable command) {
            MainTaskExecutor.this.mainHandler.post(command);
        }
    };
    public final CoroutineDispatcher dispatcher;

    public MainTaskExecutor(@kq3 Executor executor) {
        this.serialExecutor = new aw4(executor);
        // The dispatcher wraps the same executor that c() returns, so coroutines and direct tasks
        // run on one executor.
        this.dispatcher = ha1.c(serialExecutor);
    }

    @Override
    @kq3
    public Executor a() {
        return this.mainThreadExecutor;
    }

    @Override
    @kq3
    public aw4 c() {
        return this.serialExecutor;
    }

    @Override
    @kq3
    public CoroutineDispatcher b() {
        return this.dispatcher;
    }

    @Override
    public void d(Runnable runnable) {
        je5.a(this, runnable);
    }
}
