/*
 * Runnable that sleeps for delayMillis on the thread that runs it and then calls the callback's
 * onTimeout, if a callback is set.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.Nullable;

public class DelayedCallback implements Runnable {
    public final long delayMillis;

    @Nullable
    public TimeoutCallback callback;

    public DelayedCallback(long delayMillis, @Nullable TimeoutCallback callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    public DelayedCallback(long delayMillis, TimeoutCallback timeoutCallback, int defaultValueFlag, DefaultConstructorMarker defaultsMarker) {
        // Bit 2 of the flag replaces the given callback with null.
        this(delayMillis, (defaultValueFlag & 2) != 0 ? null : timeoutCallback);
    }

    @Nullable
    public final TimeoutCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(@Nullable TimeoutCallback timeoutCallback) {
        this.callback = timeoutCallback;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(this.delayMillis);
            // The callback is read only after the sleep, so a setCallback call made during the
            // delay takes effect, and a null callback skips onTimeout.
            TimeoutCallback timeoutCallback = this.callback;
            if (timeoutCallback != null) {
                timeoutCallback.onTimeout();
            }
        } catch (Throwable e) {
            // An InterruptedException from sleep, or any error from onTimeout, is rethrown
            // unwrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception (such as an interrupt) from run() without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
