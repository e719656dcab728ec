package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;

/** The queue finalizable references register with; cleanup runs the finalizers of those already cleared. */
public final class FinalizerHandle {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();

    public void cleanup() {
        Reference<?> reference;
        while ((reference = queue.poll()) != null) {
            reference.clear();
            if (reference instanceof Finalizable) {
                ((Finalizable) reference).finalizeReferent();
            }
        }
    }
}
