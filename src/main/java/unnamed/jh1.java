package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.FlatteningSequence;
import kotlin.sequences.Sequence;

/** A sequence of the elements of the iterators that iterator makes from each transformed element (kotlin FlatteningSequence). */
public final class jh1<T, R, E> implements yu4<E> {
    private final FlatteningSequence<T, R, E> sequence;

    public jh1(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer, Function1<? super R, ? extends Iterator<? extends E>> iterator) {
        this.sequence = new FlatteningSequence<>((Sequence<T>) sequence, (Function1<T, R>) transformer, (Function1<R, Iterator<E>>) iterator);
    }

    @Override
    public Iterator<E> iterator() { return sequence.iterator(); }
}
