/*
 * Weak reference enqueued on the handle's queue. Every construction also calls handle.cleanup().
 */
package unnamed;

import java.lang.ref.WeakReference;

import javax.annotation.CheckForNull;
import com.google.common.annotations.GwtIncompatible;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public abstract class FinalizingWeakReference<T> extends WeakReference<T> implements Finalizable {
  public FinalizingWeakReference(@CheckForNull T referent, FinalizerHandle handle) {
    super(referent, handle.queue);
    handle.cleanup();
  }
}
