/*
 * Static helpers that act as extension functions over android.util.LongSparseArray. They cover
 * membership tests, lookups with a fallback, bulk copying, conditional removal and index-based
 * iterators over keys and values. Iteration walks indices 0 to size-1 with keyAt and valueAt, so
 * keys come out in the array's ascending key order.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;
import android.annotation.SuppressLint;
import android.util.LongSparseArray;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.RequiresApi;

@SourceDebugExtension("SMAP\nLongSparseArray.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LongSparseArray.kt\nandroidx/core/util/LongSparseArrayKt\n*L\n1#1,132:1\n104#1,4:133\n*S KotlinDebug\n*F\n+ 1 LongSparseArray.kt\nandroidx/core/util/LongSparseArrayKt\n*L\n98#1:133,4\n*E\n")
public final class LongSparseArrayKt {
    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> boolean containsKey(@NotNull LongSparseArray<T> array, long key) {
        // indexOfKey gives a negative result when the key is absent, so any non-negative index
        // means present.
        return array.indexOfKey(key) >= 0;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> boolean contains(@NotNull LongSparseArray<T> array, long key) {
        // Runs the same test as containsKey, so the two always agree.
        return array.indexOfKey(key) >= 0;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> boolean containsValue(@NotNull LongSparseArray<T> array, T value) {
        // LongSparseArray.indexOfValue compares values with ==, so only the very same instance
        // counts, not an equal copy.
        return array.indexOfValue(value) >= 0;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> void forEach(@NotNull LongSparseArray<T> array, @NotNull BinaryFunction<? super Long, ? super T, Unit> action) {
        // Size is read once before the loop, so the callback must not add or remove entries while
        // it runs.
        int size = array.size();
        for (int index = 0; index < size; index++) {
            action.invoke(array.keyAt(index), array.valueAt(index));
        }
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> T getOrDefault(@NotNull LongSparseArray<T> array, long key, T defaultValue) {
        // get returns null for an absent key, so a key explicitly mapped to null also yields
        // defaultValue.
        T t = array.get(key);
        return t == null ? defaultValue : t;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> T getOrElse(@NotNull LongSparseArray<T> array, long key, @NotNull Action<? extends T> defaultValue) {
        T t = array.get(key);
        // The supplier runs only when the lookup gives null, so a costly fallback is built only
        // when needed.
        return t == null ? defaultValue.invoke() : t;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> int size(@NotNull LongSparseArray<T> array) {
        return array.size();
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> boolean isEmpty(@NotNull LongSparseArray<T> array) {
        return array.size() == 0;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> boolean isNotEmpty(@NotNull LongSparseArray<T> array) {
        return array.size() != 0;
    }

    @RequiresApi(16)
    @NotNull
    public static final <T> LongIterator keyIterator(@NotNull final LongSparseArray<T> array) {
        // Iterator state is a single index that starts at 0. hasNext checks the live size on each
        // call.
        return new LongIterator() {
            public int index;

            public final int getIndex() {
                return this.index;
            }

            public final void setIndex(int i) {
                this.index = i;
            }

            @Override
            @SuppressLint({"ClassVerificationFailure"})
            public boolean hasNext() {
                return this.index < array.size();
            }

            @Override
            @SuppressLint({"ClassVerificationFailure"})
            public long nextLong() {
                // Post-increment: returns the key at the old index and advances, so the first call
                // yields keyAt(0).
                int i = this.index;
                this.index = i + 1;
                return array.keyAt(i);
            }
        };
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    @NotNull
    public static final <T> LongSparseArray<T> plus(@NotNull LongSparseArray<T> array, @NotNull LongSparseArray<T> other) {
        // Capacity is the sum of both sizes. Because other is copied second, its values win on
        // shared keys: {1:a} plus {1:b} gives {1:b}. Neither input is changed.
        LongSparseArray result = new LongSparseArray(array.size() + other.size());
        putAll(result, array);
        putAll(result, other);
        return result;
    }

    @RequiresApi(16)
    public static final <T> void putAll(@NotNull LongSparseArray<T> array, @NotNull LongSparseArray<T> other) {
        // put overwrites existing keys, so entries from other replace matching ones in array.
        int size = other.size();
        for (int index = 0; index < size; index++) {
            array.put(other.keyAt(index), other.valueAt(index));
        }
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> boolean remove2(@NotNull LongSparseArray<T> array, long key, T value) {
        // Removes only when the key exists and its value matches under null-safe equals. The
        // return value tells whether anything was removed, and a mismatch leaves the entry in
        // place.
        int index = array.indexOfKey(key);
        if (index >= 0 && Intrinsics.areEqual(value, array.valueAt(index))) {
            array.removeAt(index);
            return true;
        }
        return false;
    }

    @SuppressLint({"ClassVerificationFailure"})
    @RequiresApi(16)
    public static final <T> void set(@NotNull LongSparseArray<T> array, long key, T value) {
        // Index-style assignment that stores through put, replacing any existing value for the
        // key.
        array.put(key, value);
    }

    @RequiresApi(16)
    @NotNull
    public static final <T> Iterator<T> valueIterator(@NotNull final LongSparseArray<T> array) {
        // Read-only value iterator that walks values by index like keyIterator. remove always
        // throws.
        final class ValueIterator implements Iterator<T>, KMappedMarker {
            public int index;

            public final int getIndex() {
                return this.index;
            }

            public final void setIndex(int i) {
                this.index = i;
            }

            @Override
            @SuppressLint({"ClassVerificationFailure"})
            public boolean hasNext() {
                return this.index < array.size();
            }

            @Override
            @SuppressLint({"ClassVerificationFailure"})
            public T next() {
                // Returns valueAt at the old index and then advances by one.
                int i = this.index;
                this.index = i + 1;
                return array.valueAt(i);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new ValueIterator();
    }
}
