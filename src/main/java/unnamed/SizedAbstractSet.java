package unnamed;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.SinceKotlin;

/**
 * size() always delegates to getSize(), which subclasses supply.
 */
@SinceKotlin(version = "1.1")
public abstract class SizedAbstractSet<E> extends AbstractSet<E> implements Set<E>, jk2 {
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public abstract boolean add(E element);

    public abstract int getSize();
}
