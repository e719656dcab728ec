/*
 * Abstract base for read-only sets that gives set equality and an order-independent hashCode
 * through companion helpers. Its iterator throws, so subclasses supply iteration.
 */
package unnamed;

import java.util.Collection;
import kotlin.collections.AbstractCollection;
import java.util.Iterator;
import java.util.Set;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.markers.KMappedMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SinceKotlin(version = "1.1")
public abstract class ReadOnlySet<E> extends AbstractCollection<E> implements Set<E>, KMappedMarker {

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Equal to any Set of the same size that contains all of its elements, whatever that set's
     * implementation.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            return Companion.setEquals(this, (Set) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Companion.unorderedHashCode(this);
    }

    @Override
    public Iterator<E> iterator() {
        // hashCode iterates, so a subclass must override this for hashCode to work.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * For sets, equal size plus containment means the same elements. Example: {1,2} and {2,1}
         * are equal.
         */
        public final boolean setEquals(@NotNull Set<?> c, @NotNull Set<?> other) {
            return c.size() == other.size() && c.containsAll(other);
        }

        /**
         * Sums the element hashes, with null counting as 0, so order does not matter and int
         * overflow wraps. Example: {1,2} gives 3.
         */
        public final int unorderedHashCode(@NotNull Collection<?> c) {
            Iterator<?> it = c.iterator();
            int hash = 0;
            while (it.hasNext()) {
                Object next = it.next();
                hash += next != null ? next.hashCode() : 0;
            }
            return hash;
        }
    }
}
