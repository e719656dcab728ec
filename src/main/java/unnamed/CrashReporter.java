/*
 * Process-wide crash handler. install saves the current default uncaught-exception handler and
 * puts this one in its place. On a crash it writes the stack trace to the log file, passes the
 * throwable to the saved handler if there is one, and then kills its own process.
 */
package unnamed;

import android.app.Application;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    @Nullable
    public Thread.UncaughtExceptionHandler previousHandler;

    public final void install(@Nullable Application application) {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Nullable public final Thread.UncaughtExceptionHandler getPreviousHandler() {
        return this.previousHandler;
    }

    public final void setPreviousHandler(@Nullable Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.previousHandler = uncaughtExceptionHandler;
    }


    @Override
    public void uncaughtException(@NotNull Thread t, @NotNull Throwable e) {
        t.getClass();
        e.getClass();


        // A failure while logging is only printed, so the chained handler and the process kill
        // still run.
        try {
            LogFileManager.INSTANCE.logErrorAndFlush(ThrowableUtils.stackTraceToString(e));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(t, e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
