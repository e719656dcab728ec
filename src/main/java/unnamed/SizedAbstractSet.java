/*
 * Base set whose size() forwards to getSize(); subclasses supply getSize and add, and AbstractSet
 * builds the rest on iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.SinceKotlin;

import kotlin.jvm.internal.markers.KMutableSet;
@SinceKotlin(version = "1.1")
public abstract class SizedAbstractSet<E> extends AbstractSet<E> implements Set<E>, KMutableSet {
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public abstract boolean add(E element);

    public abstract int getSize();
}
