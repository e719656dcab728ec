/*
 * Gives an Iterator for an array by handing the array to ArrayElementIterator.
 */
package unnamed;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

public final class ArrayIterators {
    @NotNull
    public static final <T> Iterator<T> iterator(@NotNull T[] x) {
        return new ArrayElementIterator<>(x);
    }
}
