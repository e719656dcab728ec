/*
 * Abstract read-only list iterator: subclasses supply elements through elementAt, and this class
 * moves a cursor between 0 and size. next returns the element at the cursor and then advances it.
 * previous first steps back and then returns that element, so alternating next and previous calls
 * return the same element.
 */
package unnamed;

import com.google.common.collect.UnmodifiableListIterator;

import com.google.common.annotations.GwtCompatible;
@ElementTypesAreNonnullByDefault
@GwtCompatible
public abstract class BoundedListIterator<E extends Object> extends UnmodifiableListIterator<E> {
  public final int size;

  /**
   * Position of the element next() would return; previousIndex is always one less.
   */
  public int index;

  public BoundedListIterator(int size) {
    this(size, 0);
  }

  public  BoundedListIterator(int size, int position) {
    Preconditions.checkPositionIndex(position, size);
    this.size = size;
    this.index = position;
  }

  @ParametricNullness
  public abstract  E elementAt(int index2);

  @Override
  public final  boolean hasNext() {
    return this.index < this.size;
  }

  @Override
  public final boolean hasPrevious() {
    return this.index > 0;
  }

  @Override
  @ParametricNullness
  public final  E next() {
    if (hasNext()) {
      int index2 = this.index;
      this.index = index2 + 1;
      return elementAt(index2);
    }
    ExceptionUtils.throwNoSuchElement();
    return null;
  }

  @Override
  public final int nextIndex() {
    return this.index;
  }

  @Override
  @ParametricNullness
  public final  E previous() {
    if (hasPrevious()) {
      int index2 = this.index - 1;
      this.index = index2;
      return elementAt(index2);
    }
    ExceptionUtils.throwNoSuchElement();
    return null;
  }

  @Override
  public final int previousIndex() {
    return this.index - 1;
  }
}
