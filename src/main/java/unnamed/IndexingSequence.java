/*
 * Wraps a sequence so that iteration yields each element paired with its zero-based position. Each
 * call to iterator() starts a new inner iterator over the wrapped sequence with its own counter,
 * so separate passes do not share an index. The iterator is read-only: remove always throws.
 */
package unnamed;

import java.util.Iterator;
import kotlin.collections.IndexedValue;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

public final class IndexingSequence<T> implements Sequence<IndexedValue<? extends T>> {
   @NotNull
   public final Sequence<T> iterable;

   public IndexingSequence(@NotNull Sequence<? extends T> iterable) {
      this.iterable = (Sequence<T>) iterable;
   }

   public static final Sequence getIterable(IndexingSequence sequence) {
      return sequence.iterable;
   }

   @Override
   @NotNull
   public Iterator<IndexedValue<? extends T>> iterator() {
      final class IndexingIterator implements Iterator<IndexedValue<? extends T>> {
         public int index;
         @NotNull
         public final Iterator<T> iterator;

         IndexingIterator(IndexingSequence<T> sequence) {
            this.iterator = IndexingSequence.getIterable(sequence).iterator();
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

         @NotNull
         public final Iterator<T> getIterator() {
            return this.iterator;
         }

         @Override
         public IndexedValue<T> next() {
            int current = this.index;
            this.index = current + 1;
            // index is an int, so after Integer.MAX_VALUE elements it wraps to a negative value.
            // The check catches that and calls EmptyLists.throwIndexOverflow before another
            // element is taken from the inner iterator.
            if (current < 0) {
               EmptyLists.throwIndexOverflow();
            }

            T value = this.iterator.next();
            return new IndexedValue<>(current, value);
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }
      return new IndexingIterator(this);
   }
}
