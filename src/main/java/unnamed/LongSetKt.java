/*
 * Static factories for long sets: a shared empty set, fixed-arity and varargs builders,
 * callback-based builders, and the hash used to spread long keys. The fixed and varargs factories
 * create a MutableLongSet sized to their element count and fill it with plusAssign. Their
 * read-only variants return that same mutable object typed as LongSet.
 */
package unnamed;

import androidx.collection.LongSet;
import androidx.collection.MutableLongSet;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.jvm.functions.Function1;

@SourceDebugExtension("SMAP\nLongSet.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongSet.kt\nandroidx/collection/LongSetKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,885:1\n1#2:886\n*E\n")
public final class LongSetKt {
    @NotNull
    public static final MutableLongSet EMPTY = new MutableLongSet(0);
    @NotNull
    public static final long[] EMPTY_LONG_ARRAY = new long[0];

    @NotNull
    public static final LongSet getEMPTY() {
        return EMPTY;
    }

    @NotNull
    public static final long[] getEMPTY_LONG_ARRAY() {
        return EMPTY_LONG_ARRAY;
    }

    public static final int hashLong(long element) {
        // Multiplies the standard long hash by a constant and then XORs the result with itself
        // shifted left 16. Long.hashCode XORs the two 32-bit halves, so 0L and any value with
        // equal halves, such as 0x100000001L, give 0 before the multiply and still 0 after the
        // fold.
        int hash = Long.hashCode(element) * -862048943;
        return hash ^ (hash << 16);
    }

    @NotNull
    public static final LongSet emptyLongSet() {
        return EMPTY;
    }

    @NotNull
    public static final LongSet longSetOf(long s0) {
        return mutableLongSetOf(s0);
    }

    @NotNull
    public static final LongSet longSetOf(long s0, long s1) {
        return mutableLongSetOf(s0, s1);
    }

    @NotNull
    public static final LongSet longSetOf(long s0, long s1, long s2) {
        return mutableLongSetOf(s0, s1, s2);
    }

    @NotNull
    public static final LongSet longSetOfArray(@NotNull long... elements) {
        MutableLongSet result = new MutableLongSet(elements.length);
        result.plusAssign(elements);
        return result;
    }

    @NotNull
    public static final MutableLongSet mutableLongSetOf(long s0) {
        MutableLongSet result = new MutableLongSet(1);
        result.plusAssign(s0);
        return result;
    }

    @NotNull
    public static final MutableLongSet mutableLongSetOf(long s0, long s1) {
        MutableLongSet result = new MutableLongSet(2);
        result.plusAssign(s0);
        result.plusAssign(s1);
        return result;
    }

    @NotNull
    public static final MutableLongSet mutableLongSetOf(long s0, long s1, long s2) {
        MutableLongSet result = new MutableLongSet(3);
        result.plusAssign(s0);
        result.plusAssign(s1);
        result.plusAssign(s2);
        return result;
    }

    @NotNull
    public static final MutableLongSet mutableLongSetOfArray(@NotNull long... elements) {
        MutableLongSet result = new MutableLongSet(elements.length);
        result.plusAssign(elements);
        return result;
    }

    @NotNull
    public static final LongSet buildLongSetWithCapacity(int capacity, @NotNull Function1<? super MutableLongSet, kotlin.Unit> callback) {
        MutableLongSet result = new MutableLongSet(capacity);
        // The set passed to the callback is the one returned, so whatever the callback adds is in
        // the result.
        callback.invoke(result);
        return result;
    }

    @NotNull
    public static final LongSet buildLongSet(@NotNull Function1<? super MutableLongSet, kotlin.Unit> callback) {
        // Same as above, but the set starts at its default capacity.
        MutableLongSet result = new MutableLongSet();
        callback.invoke(result);
        return result;
    }

    @NotNull
    public static final MutableLongSet mutableLongSet() {
        return new MutableLongSet();
    }
}
