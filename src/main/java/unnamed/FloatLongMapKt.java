/*
 * Factory functions for float-to-long maps from androidx.collection. Every function builds a
 * MutableFloatLongMap, fills it with set calls or a caller-supplied builder, and returns it,
 * sometimes typed only as the read-only FloatLongMap. The no-argument read-only forms don't
 * allocate: they hand out one shared empty instance. Because set replaces an existing key, a later
 * pair with the same key overwrites an earlier one, so the map can hold fewer entries than pairs
 * were given.
 */
package unnamed;

import androidx.collection.FloatLongMap;
import androidx.collection.MutableFloatLongMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nFloatLongMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 FloatLongMap.kt\nandroidx/collection/FloatLongMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1036:1\n1#2:1037\n*E\n")
public final class FloatLongMapKt {
    /**
     * Created once with capacity 0 and shared by every emptyFloatLongMap and no-argument
     * floatLongMapOf call. Its static type is mutable, so anyone holding this field could add
     * entries that every later caller of those functions would then see.
     */
    @NotNull
    public static final MutableFloatLongMap EmptyFloatLongMap = new MutableFloatLongMap(0);
    
    @NotNull
    public static final FloatLongMap buildFloatLongMap(@NotNull final Function1<? super MutableFloatLongMap, Unit> builderAction) {
        // The builder runs on a new map before it is returned, so whatever the lambda sets is the
        // map's content; the object returned is that same mutable map, only typed as FloatLongMap.
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        builderAction.invoke(mutableFloatLongMap);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap buildFloatLongMapWithCapacity(final int capacity, @NotNull final Function1<? super MutableFloatLongMap, Unit> builderAction) {
        // The capacity is passed straight to the MutableFloatLongMap constructor as its initial
        // size, so the map can take that many entries before it has to grow.
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap(capacity);
        builderAction.invoke(mutableFloatLongMap);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap emptyFloatLongMap() {
        // Returns the shared instance, not a new map, so repeated calls give the identical object.
        return EmptyFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap floatLongMapOf() {
        // Like emptyFloatLongMap, this returns the shared empty instance rather than allocating.
        return EmptyFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap floatLongMapOf(final float k1, final long v1) {
        // Pairs are set in argument order, first pair first.
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap floatLongMapOf(final float k1, final long v1, final float k2, final long v2) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        // With a repeated key the second set wins: floatLongMapOf(1f, 10L, 1f, 20L) yields one
        // entry, 1f to 20L.
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap floatLongMapOf(final float k1, final long v1, final float k2, final long v2, final float k3, final long v3) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        mutableFloatLongMap.set(k3, v3);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap floatLongMapOf(final float k1, final long v1, final float k2, final long v2, final float k3, final long v3, final float k4, final long v4) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        mutableFloatLongMap.set(k3, v3);
        mutableFloatLongMap.set(k4, v4);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final FloatLongMap floatLongMapOf(final float k1, final long v1, final float k2, final long v2, final float k3, final long v3, final float k4, final long v4, final float k5, final long v5) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        mutableFloatLongMap.set(k3, v3);
        mutableFloatLongMap.set(k4, v4);
        mutableFloatLongMap.set(k5, v5);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final MutableFloatLongMap mutableFloatLongMapOf() {
        // Unlike the read-only floatLongMapOf(), each call allocates a fresh map, so callers never
        // share state.
        return new MutableFloatLongMap();
    }
    
    @NotNull
    public static final MutableFloatLongMap mutableFloatLongMapOf(final float k1, final long v1) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final MutableFloatLongMap mutableFloatLongMapOf(final float k1, final long v1, final float k2, final long v2) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final MutableFloatLongMap mutableFloatLongMapOf(final float k1, final long v1, final float k2, final long v2, final float k3, final long v3) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        mutableFloatLongMap.set(k3, v3);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final MutableFloatLongMap mutableFloatLongMapOf(final float k1, final long v1, final float k2, final long v2, final float k3, final long v3, final float k4, final long v4) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        mutableFloatLongMap.set(k3, v3);
        mutableFloatLongMap.set(k4, v4);
        return mutableFloatLongMap;
    }
    
    @NotNull
    public static final MutableFloatLongMap mutableFloatLongMapOf(final float k1, final long v1, final float k2, final long v2, final float k3, final long v3, final float k4, final long v4, final float k5, final long v5) {
        final MutableFloatLongMap mutableFloatLongMap = new MutableFloatLongMap();
        mutableFloatLongMap.set(k1, v1);
        mutableFloatLongMap.set(k2, v2);
        mutableFloatLongMap.set(k3, v3);
        mutableFloatLongMap.set(k4, v4);
        mutableFloatLongMap.set(k5, v5);
        return mutableFloatLongMap;
    }
}
