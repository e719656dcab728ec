/*
 * Presents a short[] as a read-only Collection whose elements come out as UShort objects. Instance
 * methods delegate to static helpers that take the raw array, so the same logic also runs on a
 * bare array without a wrapper, and box and wrap move between the two forms. Every mutating
 * Collection method throws UnsupportedOperationException, yet the array is held by reference and
 * set can still write into it, and such writes show through any wrapper.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import kotlin.PublishedApi;
import kotlin.SinceKotlin;
import kotlin.collections.ArraysKt;
import kotlin.jvm.JvmInline;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.markers.KMappedMarker;
import org.jetbrains.annotations.NotNull;

@JvmInline
@kotlin.ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
@SourceDebugExtension("SMAP\nUShortArray.kt\nKotlin\n*S Kotlin\n*F\n+ 1 UShortArray.kt\nkotlin/UShortArray\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,82:1\n1740#2,3:83\n*S KotlinDebug\n*F\n+ 1 UShortArray.kt\nkotlin/UShortArray\n*L\n58#1:83,3\n*E\n")
public
final
class ReadOnlyShortCollection implements Collection, KMappedMarker {
    /**
     * The backing array, stored without copying; its length is the collection size.
     */
    @NotNull
    public final short[] storage;

    /**
     * Walks the array by position; index starts at 0 and only moves forward, so each iterator can
     * be used for a single pass.
     */
    public
    static
    final
    class ShortArrayIterator implements Iterator, KMappedMarker {
        @NotNull
        public final short[] array;
        public int index;

        public
        ShortArrayIterator(@NotNull short[] array) {
            this.array = array;
        }

        /**
         * Reads array[index] and then advances index by one, so after the last element index
         * equals array.length and hasNext() turns false. Example: for {5, 7} successive calls
         * return 5, then 7, then take the error path.
         */
        public
        short nextShort() {
            int i = this.index;
            short[] array = this.array;
            if (i < array.length) {
                this.index = i + 1;
                return UShort.constructorImpl(array[i]);
            }
            // Past the end: hand the index to the error helper
            ErrorLog2.throwNoSuchElement(String.valueOf(i));
            // Reached only if ErrorLog2.throwNoSuchElement returns, and callers then get 0, so check hasNext()
            // first.
            return (short)0;
        }

        @Override
        public
        boolean hasNext() {
            return this.index < this.array.length;
        }

        @Override
        public Object next() {
            // Wraps each value through UShort.boxImpl for the generic Iterator interface;
            // nextShort hands back the unboxed value.
            return UShort.boxImpl(nextShort());
        }

        @Override
        public
        void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    @PublishedApi
    public
    ReadOnlyShortCollection(short[] storage) {
        this.storage = storage;
    }

    @Override
    public boolean add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public
    boolean addAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public
    void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Only UShort arguments can match; a java.lang.Short or Integer with the same value gives
     * false.
     */
    @Override
    public final
    boolean contains(Object obj) {
        if (obj instanceof UShort) {
            return containsShort(((UShort) obj).unboxImpl());
        }
        return false;
    }

    @Override
    public
    boolean containsAll(@NotNull Collection collection) {
        return containsAllImpl(this.storage, collection);
    }

    /**
     * Equal only to another wrapper over the very same array: Intrinsics.areEqual on arrays falls
     * back to Object.equals, which compares references. hashCode, by contrast, hashes the
     * contents, so two wrappers over separate arrays {1, 2} hash alike yet are not equal.
     */
    @Override
    public
    boolean equals(Object obj) {
        return equalsImpl(this.storage, obj);
    }

    @Override
    public
    int hashCode() {
        return hashCodeImpl(this.storage);
    }

    @Override
    public
    boolean isEmpty() {
        return isEmptyImpl(this.storage);
    }

    @Override
    public
    int size() {
        return count();
    }

    @Override
    public
    String toString() {
        return toStringImpl(this.storage);
    }

    @Override
    @NotNull
    public
    Iterator<UShort> iterator() {
        return iteratorImpl(this.storage);
    }

    /**
     * Reads one element by position; an index outside 0 to length - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public
    static
    final
    short getStorage(short[] storage, int index) {
        return UShort.constructorImpl(storage[index]);
    }

    public final
    short[] storage() {
        return this.storage;
    }

    @Override
    public
    boolean remove(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public
    boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public
    int count() {
        return sizeImpl(this.storage);
    }

    public
    boolean containsShort(short element) {
        return containsImpl(this.storage, element);
    }

    @Override
    public
    boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Kotlin's CollectionToArray fills the result from size() and iterator(), so the elements
     * arrive as boxed UShort values from next().
     */
    @Override
    public
    Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    @Override
    public Object[] toArray(Object[] array) {
        return CollectionToArray.toArray(this, array);
    }

    public
    boolean add(short element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Returns the very array it is given, without copying.
     */
    @PublishedApi
    @NotNull
    public
    static
    short[] wrap(@NotNull short[] storage) {
        return storage;
    }

    public
    static
    final
    ReadOnlyShortCollection box(short[] storage) {
        return new ReadOnlyShortCollection(storage);
    }

    /**
     * Gives a zero-filled array of the requested size; a negative size throws
     * NegativeArraySizeException.
     */
    @NotNull
    public
    static
    short[] create(int size) {
        return wrap(new short[size]);
    }

    public
    static
    boolean containsImpl(short[] storage, short element) {
        return ArraysKt.contains(storage, element);
    }

    /**
     * An empty argument always gives true. Otherwise each element must be a UShort found by a
     * linear scan of storage, so the cost grows with the argument size times the array length; the
     * first miss or non-UShort element returns false at once.
     */
    public
    static
    boolean containsAllImpl(short[] storage, @NotNull Collection<UShort> elements) {
        Iterable<UShort> iterable = (Iterable) elements;
        if (((Collection) iterable).isEmpty()) {
            return true;
        }
        for (Object obj : iterable) {
            if (obj instanceof UShort && ArraysKt.contains(storage, ((UShort) obj).unboxImpl())) {
                continue;
            }
            return false;
        }
        return true;
    }

    public
    static
    boolean equalsImpl(short[] storage, Object obj) {
        if (!(obj instanceof ReadOnlyShortCollection)) {
            return false;
        }
        if (!Intrinsics.areEqual(storage, ((ReadOnlyShortCollection) obj).storage())) {
            return false;
        }
        return true;
    }

    /**
     * The same reference comparison as equalsImpl, applied to two bare arrays.
     */
    public
    static
    final
    boolean equalsStorage(short[] first, short[] second) {
        return Intrinsics.areEqual(first, second);
    }

    public
    static
    int sizeImpl(short[] storage) {
        return storage.length;
    }

    @PublishedApi
    public
    static
    void storageAnnotations() {}

    public
    static
    int hashCodeImpl(short[] storage) {
        return Arrays.hashCode(storage);
    }

    public
    static
    boolean isEmptyImpl(short[] storage) {
        return storage.length == 0;
    }

    @NotNull
    public
    static
    Iterator<UShort> iteratorImpl(short[] storage) {
        return new ShortArrayIterator(storage);
    }

    /**
     * Writes straight into the array, past the read-only Collection methods; the change is visible
     * through every wrapper sharing that array.
     */
    public
    static
    final
    void set(short[] storage, int index, short value) {
        storage[index] = value;
    }

    /**
     * Arrays.toString prints the raw signed shorts, so for {1, -1} the result is
     * "UShortArray(storage=[1, -1])".
     */
    public
    static
    String toStringImpl(short[] storage) {
        return "UShortArray(storage=" + Arrays.toString(storage) + ")";
    }
}
