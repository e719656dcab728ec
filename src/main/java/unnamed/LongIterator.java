/*
 * Iterator over primitive longs: next boxes the value from the abstract nextLong, and remove
 * always throws UnsupportedOperationException, so iteration is read-only.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import org.jetbrains.annotations.NotNull;

public abstract class LongIterator implements Iterator<Long>, KMappedMarker {
    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @NotNull
    public final Long next() {
        return this.nextLong();
    }

    public abstract long nextLong();
}
