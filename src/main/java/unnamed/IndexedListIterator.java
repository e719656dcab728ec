/*
 * Iterates a zzag list by index: the base receives the list size and starting position, and get
 * reads each element from the list.
 */
package unnamed;

import com.google.android.gms.internal.common.zzag;

public final class IndexedListIterator<E> extends IndexedIteratorBase<E> {
    public final zzag<E> list;

    public IndexedListIterator(zzag<E> list, int position) {
        super(list.size(), position);
        this.list = list;
    }

    @Override
    public final E get(int index) {
        return this.list.get(index);
    }
}
