/*
 * Lazy Sequence that passes each source element through transform, then through flatMapper to get
 * an inner iterator, and yields the inner elements in order. The private iterator keeps one source
 * iterator and the current inner iterator, plus a state value: 0 means not yet checked, 1 means an
 * element is ready, 2 means done. hasNext and next both call advance when the state is 0. next
 * consumes one element and resets the state to 0, so the following call checks again. Source
 * elements whose inner iterator is empty yield nothing; for example, with source [a, b, c] where b
 * maps to an empty iterator, the elements come from a and then c.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

public final class FlatMapIterable<T, R, E> implements Sequence<E> {

    @NotNull
    public final Sequence<T> source;
    @NotNull
    public final Function1<T, R> transform;
    @NotNull
    public final Function1<R, Iterator<E>> flatMapper;

    public FlatMapIterable(@NotNull Sequence<? extends T> source, @NotNull Function1<? super T, ? extends R> transform, @NotNull Function1<? super R, ? extends Iterator<? extends E>> flatMapper) {
        // getClass() is called only to fail fast with a NullPointerException on a null argument.
        source.getClass();
        transform.getClass();
        flatMapper.getClass();
        this.source = (Sequence<T>) source;
        this.transform = (Function1<T, R>) transform;
        // The cast goes through the raw Function1 type because the wildcard iterator type cannot
        // be cast straight to Iterator<E>.
        this.flatMapper = (Function1<R, Iterator<E>>) (Function1) flatMapper;
    }

    @Override
    @NotNull
    public Iterator<E> iterator() {
        return new FlatMapIterator();
    }

    public static final class State {
        public static final int NOT_READY = 0;
        public static final int READY = 1;
        public static final int DONE = 2;
        @NotNull
        public static final State INSTANCE = new State();
    }

    private final class FlatMapIterator implements Iterator<E>, KMappedMarker {

        @NotNull
        private final Iterator<T> sourceIterator = FlatMapIterable.this.source.iterator();

        /**
         * Inner iterator currently being drained; null before the first advance and again once the
         * sequence is exhausted.
         */
        private Iterator<? extends E> itemIterator;
        private int state = 0;

        /**
         * Keeps draining the current inner iterator if it has more. Otherwise it pulls source
         * elements one at a time, calling transform and flatMapper once for each, until one yields
         * a non-empty iterator. When the source runs out, it marks the iterator done and drops the
         * inner reference.
         */
        private final boolean advance() {
            Iterator<? extends E> current = this.itemIterator;
            if (current != null && current.hasNext()) {
                this.state = 1;
                return true;
            }
            while (this.sourceIterator.hasNext()) {
                T next = this.sourceIterator.next();
                Iterator<? extends E> iterator = (Iterator) FlatMapIterable.this.flatMapper.invoke(FlatMapIterable.this.transform.invoke(next));
                if (iterator.hasNext()) {
                    this.itemIterator = iterator;
                    this.state = 1;
                    return true;
                }
            }
            this.state = 2;
            this.itemIterator = null;
            return false;
        }

        @Override
        public boolean hasNext() {
            switch (this.state) {
                case 0:
                    return advance();
                case 1:
                    return true;
                case 2:
                    return false;
                default:
                    return advance();
            }
        }

        @Override
        public E next() {
            switch (this.state) {
                case 0:
                    if (!advance()) {
                        ExceptionUtils.throwNoSuchElement();
                        return null;
                    }
                    break;
                case 1:
                    break;
                case 2:
                    ExceptionUtils.throwNoSuchElement();
                    return null;
                default:
                    break;
            }
            // Resets the state to "not checked" so the next hasNext re-tests the same inner
            // iterator before moving on to the source.
            this.state = 0;
            Iterator<? extends E> it = this.itemIterator;
            it.getClass();
            return it.next();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
