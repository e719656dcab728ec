/*
 * Wraps another Kotlin Sequence lazily: each iterator() call opens a fresh source iterator and
 * pulls elements only when hasNext or next asks for them. computeNext advances past the elements
 * the predicate flags and parks the first other one in nextItem. The state field records whether a
 * kept element is waiting, no search has run yet, or the source is done.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

// Yields the elements for which the predicate returns false.
public final class FilteredSequence<T> implements Sequence<T> {
    @NotNull public final Sequence<T> sequence;
    @NotNull public final Function1<T, Boolean> predicate;

    public FilteredSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, Boolean> predicate) {
        // The casts only drop the wildcards; the sequence is only read, and the predicate only
        // receives its elements.
        this.sequence = (Sequence<T>) sequence;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private final Iterator<T> iterator;
            private T nextItem;
            // -1: not computed yet, 0: nothing pending, 1: nextItem holds a kept element
            private int state;

            {
                this.iterator = FilteredSequence.this.sequence.iterator();
                this.state = -1;
            }

            @Override
            public boolean hasNext() {
                if (state == -1) {
                    computeNext();
                }
                return this.state == 1 || iterator.hasNext();
            }

            @Override
            public T next() {
                if (this.state == -1) {
                    computeNext();
                }
                // Handing out the parked element resets state to -1, so the next call searches
                // again, and it clears nextItem so the element isn't held.
                if(this.state ==1){
                    T nextItem = this.nextItem;
                    this.nextItem = null;
                    this.state = -1;
                    return nextItem;
                }
                // This is reached only when the source is exhausted, so the caller gets the source
                // iterator's own end-of-data behavior.
                return iterator.next();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

            // Example: for the source 1, 2, 3 and the predicate 'is odd', this parks 2; the
            // following search skips 3 and sets state to 0.
            private void computeNext(){
                Function1 predicate =  FilteredSequence.this.predicate;
                while (iterator.hasNext()){
                    T element =  iterator.next();
                    // A null result from the predicate fails the Boolean unboxing with a
                    // NullPointerException.
                    Boolean discard = (Boolean) predicate.invoke(element);
                    if(!discard){
                        this.nextItem = element;
                        this.state = 1;
                        return;
                    }
                }
                this.state = 0;
            }
        };
    }
}
