/*
 * A lazy sequence that maps each element of a source sequence through a function taking the
 * element's zero-based position and the element. Every iterator() call opens a fresh source
 * iterator with its own counter starting at 0, so each pass numbers elements from 0 again. Nothing
 * is computed until next() is called, and the result is read-only.
 */
package unnamed;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

public final class TransformingIndexedSequence<T, R> implements Sequence<R> {

    @NotNull
    public final Sequence<T> sequence;

    @NotNull
    public final Function2<Integer, T, R> transformer;

    public TransformingIndexedSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function2<? super Integer, ? super T, ? extends R> transformer) {
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function2<Integer, T, R>) transformer;
    }

    /**
     * Static accessors that the anonymous iterator uses to read the enclosing instance's fields.
     */
    public static final Sequence getSequence(TransformingIndexedSequence owner) {
        return owner.sequence;
    }

    public static final Function2 getTransformer(TransformingIndexedSequence owner) {
        return owner.transformer;
    }

    @Override
    @NotNull
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            public int index;

            public final Iterator<T> iterator;

            {
                // Runs once per iterator() call, so separate iterations of this sequence never
                // share source position or index.
                this.iterator = TransformingIndexedSequence.getSequence(TransformingIndexedSequence.this).iterator();
            }

            public final Iterator<T> getIterator() {
                return this.iterator;
            }

            public final int getIndex() {
                return this.index;
            }

            public final void setIndex(int index) {
                this.index = index;
            }

            @Override
            public boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override
            public R next() {
                Function2 transform = TransformingIndexedSequence.getTransformer(TransformingIndexedSequence.this);
                int index = this.index;
                // Post-increment: the first element gets index 0 and the counter moves to 1 before
                // the transform runs. After Integer.MAX_VALUE elements the counter wraps to a
                // negative value.
                this.index = index + 1;
                // The running index has overflowed.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                // The counter has already advanced, so if the source's next() throws, the index
                // used for the following element is still one higher.
                return (R) transform.invoke(Integer.valueOf(index), this.iterator.next());
            }

            @Override
            public void remove() {
                // Removal is always rejected, so the source cannot be changed through this
                // iterator.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
