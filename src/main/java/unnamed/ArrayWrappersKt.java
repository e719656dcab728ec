/*
 * Wraps each kind of primitive array in an iterator of the matching element type by handing the
 * array to a per-type iterator class. Every method is a one-line static factory with no shared
 * state, so calls may come in any order.
 */
package unnamed;

import kotlin.collections.BooleanIterator;
import kotlin.collections.ByteIterator;
import kotlin.collections.CharIterator;
import kotlin.collections.FloatIterator;
import kotlin.collections.IntIterator;
import kotlin.collections.ShortIterator;
import org.jetbrains.annotations.NotNull;

public final class ArrayWrappersKt {
    /**
     * Despite the list-style name, the result is an iterator over the array's elements, built by
     * the matching iterator class.
     */
    @NotNull
    public static final ByteIterator asByteList(@NotNull byte[] array) {
        return new ByteArrayIterator(array);
    }

    @NotNull
    public static final ShortIterator asShortList(@NotNull short[] array) {
        return new ShortArrayIterator(array);
    }

    @NotNull
    public static final IntIterator asIntList(@NotNull int[] array) {
        return new IntArrayIterator(array);
    }

    /**
     * LongIterator and DoubleIterator are not among the Kotlin imports, so these two resolve to
     * types in this package.
     */
    @NotNull
    public static final LongIterator asLongList(@NotNull long[] array) {
        return new LongArrayIterator(array);
    }

    @NotNull
    public static final FloatIterator asFloatList(@NotNull float[] array) {
        return new FloatArrayIterator(array);
    }

    @NotNull
    public static final DoubleIterator asDoubleList(@NotNull double[] array) {
        return new DoubleArrayIterator(array);
    }

    @NotNull
    public static final BooleanIterator asBooleanList(@NotNull boolean[] array) {
        return new BooleanArrayIterator(array);
    }

    @NotNull
    public static final CharIterator asCharList(@NotNull char[] array) {
        return new CharArrayIterator(array);
    }
}
