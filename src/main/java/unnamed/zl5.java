package unnamed;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

/**
 * Passes each element with its zero-based position to the transformer. Each iterator keeps its own
 * counter, so every new iteration starts again at 0.
 */
public final class zl5<T, R> implements yu4<R> {

    @NotNull
    public final yu4<T> a;

    @NotNull
    public final jq1<Integer, T, R> b;

    public zl5(@NotNull yu4<? extends T> sequence, @NotNull jq1<? super Integer, ? super T, ? extends R> transformer) {
        this.a = (yu4<T>) sequence;
        this.b = (jq1<Integer, T, R>) transformer;
    }

    public static final yu4 c(zl5 owner) {
        return owner.a;
    }

    public static final jq1 d(zl5 owner) {
        return owner.b;
    }

    @Override
    @NotNull
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            public int b;

            public final Iterator<T> a;

            {
                this.a = zl5.c(zl5.this).iterator();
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
                jq1 transform = zl5.d(zl5.this);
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
