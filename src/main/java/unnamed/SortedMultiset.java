package unnamed;

import java.util.Set;
import java.util.SortedSet;
import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public interface SortedMultiset<E> extends SortedMultisetBridge<E> {
    /**
     * Raw Set form; elementSet below returns the typed SortedSet view.
     */
    @Override
    Set elementSet_2();

    /**
     * Returns a view of the elements of this multiset as a {@link SortedSet}.
     */
    SortedSet<E> elementSet();
}
