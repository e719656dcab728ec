/*
 * A lazy sequence that passes each element of another sequence through a function during
 * iteration. Nothing is transformed until next is called. Each call to iterator opens a fresh
 * iterator on the underlying sequence, so iterating again re-reads it and applies the transformer
 * again. flatten hands the stored sequence and transformer to kotlin's FlatteningSequence with a
 * function that turns each mapped value into an iterator.
 */
package unnamed;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.FlatteningSequence;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
   @NotNull
   public final Sequence<T> sequence;
   @NotNull
   public final Function1<T, R> transformer;

   public TransformingSequence(@NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, ? extends R> transformer) {
      // The casts only drop the wildcard bounds; with generic erasure, nothing is checked at
      // runtime.
      this.sequence = (Sequence<T>) sequence;
      this.transformer = (Function1<T, R>) transformer;
   }

   /**
    * Static accessors that let the local iterator class read the two fields from the owning
    * instance.
    */
   public static final Sequence getSequence(TransformingSequence owner) {
      return owner.sequence;
   }

   public static final Function1 getTransformer(TransformingSequence owner) {
      return owner.transformer;
   }

   @Override
   @NotNull
   public Iterator<R> iterator() {
      // Applies the transformer lazily to each element of the underlying sequence.
      final class TransformingIterator implements Iterator<R>, KMappedMarker {
         public final Iterator<T> iterator = getSequence(TransformingSequence.this).iterator();

         public final Iterator<T> getIterator() {
            return this.iterator;
         }

         @Override
         public boolean hasNext() {
            return this.iterator.hasNext();
         }

         @Override
         public R next() {
            // The transformer runs once for each next call, and hasNext never invokes it. Reading
            // the same position twice therefore requires a new iteration, which calls the
            // transformer again.
            return (R) getTransformer(TransformingSequence.this).invoke(this.iterator.next());
         }

         @Override
         public void remove() {
            // The iterator is read-only; removal always throws.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }
      return new TransformingIterator();
   }

   @NotNull
   public final <E> Sequence<E> flatten(@NotNull Function1<? super R, ? extends Iterator<? extends E>> iterator) {
      // Mapping and flattening both run inside the one FlatteningSequence, so no intermediate
      // sequence of mapped values is built.
      return new FlatteningSequence<>(this.sequence, this.transformer, iterator);
   }
}
