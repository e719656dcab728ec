package unnamed;

import java.util.Iterator;

public final class ArrayIterators {
    @NeverNull
    public static final <T> Iterator<T> iterator(@NeverNull T[] x) {
        return new ArrayElementIterator<>(x);
    }
}
