/*
 * Iterator over primitive doubles: subclasses supply nextDouble and next boxes its value into a
 * Double. remove always throws, so iteration is read-only.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

import org.jetbrains.annotations.NotNull;

public abstract class DoubleIterator implements Iterator<Double>, KMappedMarker {
    @Override
    @NotNull
    public final Double next() {
        return Double.valueOf(nextDouble());
    }

    public abstract double nextDouble();

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
