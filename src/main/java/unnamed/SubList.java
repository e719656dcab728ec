/*
 * Read-only random-access window onto another list. setRange checks the bounds against the backing
 * list and stores offset and size. get checks the index against size and shifts it by offset; for
 * example, setRange(2, 5) gives size 3, and get(0) reads backing element 2.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;
import org.jetbrains.annotations.NotNull;

public final class SubList<E> extends ReadOnlyList<E> implements RandomAccess {
   @NotNull
   public final List<E> backingList;
   public int size;
   public int offset;

   public final void setRange(int startIndex, int endIndex) {
      Companion.checkRange(startIndex, endIndex, this.backingList.size());
      this.offset = startIndex;
      this.size = endIndex - startIndex;
   }

   public SubList(@NotNull List<? extends E> backingList) {
      super();
      // The window starts with size 0 until setRange is called, and it doesn't follow later size
      // changes of the backing list.
      this.backingList = (List)backingList;
   }

   @Override
   public E get(int index) {
      Companion.checkIndex(index, this.size);
      return this.backingList.get(index + this.offset);
   }

   @Override
   public int getSize() {
      return this.size;
   }
}
