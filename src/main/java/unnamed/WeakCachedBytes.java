/*
 * Holds bytes produced by computeBytes, keeping them only through a weak reference, so the garbage
 * collector may reclaim them between calls.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends BytesHolder {
    /**
     * Shared reference whose get() returns null, so the first getBytes call always computes.
     */
    public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
    public WeakReference<byte[]> cachedBytes = EMPTY_REF;

    public WeakCachedBytes(byte[] bytes) {
        super(bytes);
    }

    public abstract byte[] computeBytes();

    // Recomputes the bytes once the weakly cached copy has been collected.
    @Override
    public final byte[] getBytes() {
        byte[] computed;
        // The lock stops two threads from computing and replacing the cache at the same time; the
        // local variable keeps the array strongly reachable until it is returned.
        synchronized (this) {
            computed = this.cachedBytes.get();
            if (computed == null) {
                computed = computeBytes();
                this.cachedBytes = new WeakReference<>(computed);
            }
        }
        return computed;
    }
}
