/*
 * Factory helpers around androidx MutableIntLongMap. The build functions create a fresh map, run
 * the caller's lambda on it, and return the same object typed as the read-only IntLongMap. The
 * fixed-arity mapOf and mutableOf functions put their key/value pairs in argument order. The
 * empty-map accessors hand back one shared instance instead of allocating a new one.
 */
package unnamed;

import androidx.collection.MutableIntLongMap;

import androidx.collection.IntLongMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nIntLongMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 IntLongMap.kt\nandroidx/collection/IntLongMapKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1034:1\n1#2:1035\n*E\n"})
public final class IntLongMapKt {
   // One map created with capacity 0 and shared by every caller of the two empty accessors. Its
   // static type is mutable, so anything put into it is seen by all of them.
   @NotNull
   public static final MutableIntLongMap EMPTY_MAP = new MutableIntLongMap(0);

   // The lambda receives the map before it is returned and may fill it however it likes. Whatever
   // it leaves in the map is the result.
   @NotNull
   public static final IntLongMap buildIntLongMap(@NotNull Function1<? super MutableIntLongMap, Unit> builderAction) {
      MutableIntLongMap obj = new MutableIntLongMap();
      builderAction.invoke(obj);
      return obj;
   }

   // Same as buildIntLongMap, except the map is pre-sized with the given capacity before the
   // lambda runs.
   @NotNull
   public static final IntLongMap buildIntLongMapWithCapacity(int capacity, @NotNull Function1<? super MutableIntLongMap, Unit> builderAction) {
      MutableIntLongMap obj = new MutableIntLongMap(capacity);
      builderAction.invoke(obj);
      return obj;
   }

   // Returns the shared EMPTY_MAP, not a new map, so two calls give the identical object.
   @NotNull
   public static final IntLongMap emptyIntLongMap() {
      return EMPTY_MAP;
   }

   // Identical to emptyIntLongMap: both return the same EMPTY_MAP instance.
   @NotNull
   public static final IntLongMap emptyMapInstance() {
      return EMPTY_MAP;
   }

   // Each call allocates a new map, so results from separate calls never share state.
   @NotNull
   public static final IntLongMap mapOf1(int k0, long v0) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      return map;
   }

   // Pairs are put in order, so a repeated key keeps the later value. For example, mapOf2(1, 5L,
   // 1, 9L) holds one entry, 1 → 9.
   @NotNull
   public static final IntLongMap mapOf2(int k0, long v0, int k1, long v1) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      return map;
   }

   // Same order rule as the smaller variants: with duplicate keys the last value wins and the size
   // drops accordingly.
   @NotNull
   public static final IntLongMap mapOf3(int k0, long v0, int k1, long v1, int k2, long v2) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      map.put(k2, v2);
      return map;
   }

   @NotNull
   public static final IntLongMap mapOf4(int k0, long v0, int k1, long v1, int k2, long v2, int k3, long v3) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      map.put(k2, v2);
      map.put(k3, v3);
      return map;
   }

   @NotNull
   public static final IntLongMap mapOf5(int k0, long v0, int k1, long v1, int k2, long v2, int k3, long v3, int k4, long v4) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      map.put(k2, v2);
      map.put(k3, v3);
      map.put(k4, v4);
      return map;
   }

   // Builds exactly like mapOf1 but keeps the mutable return type, so callers can keep adding
   // entries.
   @NotNull
   public static final MutableIntLongMap mutableOf1(int k0, long v0) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      return map;
   }

   @NotNull
   public static final MutableIntLongMap mutableOf2(int k0, long v0, int k1, long v1) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      return map;
   }

   @NotNull
   public static final MutableIntLongMap mutableOf3(int k0, long v0, int k1, long v1, int k2, long v2) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      map.put(k2, v2);
      return map;
   }

   @NotNull
   public static final MutableIntLongMap mutableOf4(int k0, long v0, int k1, long v1, int k2, long v2, int k3, long v3) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      map.put(k2, v2);
      map.put(k3, v3);
      return map;
   }

   // Largest fixed-arity form. For more pairs, use buildIntLongMap with a lambda.
   @NotNull
   public static final MutableIntLongMap mutableOf5(int k0, long v0, int k1, long v1, int k2, long v2, int k3, long v3, int k4, long v4) {
      MutableIntLongMap map = new MutableIntLongMap();
      map.put(k0, v0);
      map.put(k1, v1);
      map.put(k2, v2);
      map.put(k3, v3);
      map.put(k4, v4);
      return map;
   }

   // Returns a fresh default-capacity map each time, unlike the shared empty instance above.
   @NotNull
   public static final MutableIntLongMap newMutableMap() {
      return new MutableIntLongMap();
   }
}
