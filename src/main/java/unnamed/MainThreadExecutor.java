/*
 * Executor that runs each command by posting it to a handler on the supplied Looper, so commands
 * run on that looper's thread in the order they were posted.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import androidx.annotation.NonNull;

@PublicApi
public class MainThreadExecutor implements Executor {
    public final Handler handler;

    @PublicApi
    public MainThreadExecutor(@NonNull Looper looper) {
        handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        handler.post(command);
    }
}
