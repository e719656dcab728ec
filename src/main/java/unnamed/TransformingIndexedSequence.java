package unnamed;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

/**
 * Passes each element with its zero-based position to the transformer. Each iterator keeps its own
 * counter, so every new iteration starts again at 0.
 */
public final class TransformingIndexedSequence<T, R> implements Sequence<R> {

    @NotNull
    public final Sequence<T> a;

    @NotNull
    public final Function2<Integer, T, R> b;

    public TransformingIndexedSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function2<? super Integer, ? super T, ? extends R> transformer) {
        this.a = (Sequence<T>) sequence;
        this.b = (Function2<Integer, T, R>) transformer;
    }

    public static final Sequence c(TransformingIndexedSequence owner) {
        return owner.a;
    }

    public static final Function2 d(TransformingIndexedSequence owner) {
        return owner.b;
    }

    @Override
    @NotNull
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            public int b;

            public final Iterator<T> a;

            {
                this.a = TransformingIndexedSequence.c(TransformingIndexedSequence.this).iterator();
            }

            public final Iterator<T> b() {
                return this.a;
            }

            public final int a() {
                return this.b;
            }

            public final void c(int index) {
                this.b = index;
            }

            @Override
            public boolean hasNext() {
                return this.a.hasNext();
            }

            @Override
            public R next() {
                Function2 transform = TransformingIndexedSequence.d(TransformingIndexedSequence.this);
                int index = this.b;
                // The counter advances before the check. The element at position Integer.MAX_VALUE
                // is still passed, and only the next one sees the wrapped negative value.
                this.b = index + 1;
                // The running index has overflowed.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                return (R) transform.invoke(Integer.valueOf(index), this.a.next());
            }

            @Override
            public void remove() {
                // The sequence is read-only, so removal through the iterator is refused.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
