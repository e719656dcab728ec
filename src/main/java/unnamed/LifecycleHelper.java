/*
 * Returns the Lifecycle of a LifecycleRegistryOwner by calling that owner's getLifecycle directly.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;
import androidx.annotation.NonNull;

public final class LifecycleHelper {
    @NonNull
    public static Lifecycle getLifecycle(LifecycleRegistryOwner holder) {
        return holder.getLifecycle();
    }
}
