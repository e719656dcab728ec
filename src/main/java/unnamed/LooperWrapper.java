/*
 * Reports the HostContext as released when there is no looper or the looper's thread is no longer
 * alive.
 */
package unnamed;

import android.os.Looper;

/** A HostContext over an Android Looper. */
public class LooperWrapper implements HostContext {
    public final Looper looper;

    public LooperWrapper(Looper looper) {
        this.looper = looper;
    }

    public Looper getLooper() {
        return looper;
    }

    @Override
    public boolean isReleased() {
        // A looper that has quit still counts as not released while its thread keeps running.
        return looper == null || !looper.getThread().isAlive();
    }
}
