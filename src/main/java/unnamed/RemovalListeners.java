/*
 * Wraps a cache removal listener so each notification is handed to an executor instead of running
 * directly on the thread that triggered the removal.
 */
package unnamed;

import com.google.common.cache.RemovalNotification;

import java.util.concurrent.Executor;
import com.google.common.cache.RemovalListener;
import com.google.common.annotations.GwtIncompatible;

@GwtIncompatible
@ElementTypesAreNonnullByDefault
public final class RemovalListeners {
    public static <K, V> RemovalListener<K, V> asynchronous(final RemovalListener<K, V> removalListener, final Executor executor) {
        // Both arguments are checked when the wrapper is built, not when the first removal
        // arrives.
        Checks.checkNotNull(removalListener);
        Checks.checkNotNull(executor);
        return new RemovalListener<K, V>() {
            @Override
            public void onRemoval(final RemovalNotification<K, V> removalNotification) {
                executor.execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        removalListener.onRemoval(removalNotification);
                    }
                });
            }
        };
    }
}
