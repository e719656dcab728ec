/*
 * Iterator that drains a queue: each next() removes and returns the head, so elements are
 * consumed, and items added before the queue empties are still returned.
 */
package unnamed;

import com.google.common.collect.AbstractIterator;

import java.util.Queue;

import javax.annotation.CheckForNull;
import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public final class QueueIterator<T> extends AbstractIterator<T> {
    public final Queue<T> queue;

    public QueueIterator(Queue<T> queue) {
        this.queue = Preconditions.checkNotNull(queue);
    }

    @Override
    @CheckForNull
    public T computeNext() {
        return this.queue.isEmpty() ? this.endOfData() : this.queue.remove();
    }
}
