/*
 * Exposes the wrapped im3 map as a java.util.Map. Writes are forwarded to methods of that map. The
 * entry, key and value views are built over the same map on first request and then cached in
 * fields, so later requests return the same objects. The superclass receives the same map through
 * super(map).
 */
package unnamed;

import androidx.collection.MutableEntries;
import androidx.collection.MutableKeys;
import androidx.collection.MutableValues;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nScatterMap.kt\nKotlin\n*S Kotlin\n*F\n+ 1 ScatterMap.kt\nandroidx/collection/MutableMapWrapper\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 _Maps.kt\nkotlin/collections/MapsKt___MapsKt\n*L\n1#1,1787:1\n1#2:1788\n215#3,2:1789\n*S KotlinDebug\n*F\n+ 1 ScatterMap.kt\nandroidx/collection/MutableMapWrapper\n*L\n1782#1:1789,2\n*E\n")
/* compiled from: ScatterMap.kt */
public final class MutableMapWrapper<K, V> extends t03<K, V> implements Map<K, V>, ek2 {
   @NotNull
   public final im3<K, V> map;
   @Nullable
   public MutableEntries<K, V> entries;
   @Nullable
   public MutableKeys<K, V> keys;
   @Nullable
   public MutableValues<K, V> values;

   public MutableMapWrapper(@NotNull im3<K, V> map) {
      super(map);
      this.map = map;
   }

   @Override
   @NotNull
   public Set<Map.Entry<K, V>> a() {
      // The first call builds MutableEntries over map and stores it; every later call returns that
      // same instance. b and e below cache the keys and values the same way.
      MutableEntries<K, V> entries = this.entries;
      if (entries != null) {
         return entries;
      } else {
         MutableEntries<K, V> created = new MutableEntries<>(this.map);
         this.entries = created;
         return created;
      }
   }

   @Override
   @NotNull
   public Set<K> b() {
      MutableKeys<K, V> keys = this.keys;
      if (keys != null) {
         return keys;
      } else {
         MutableKeys<K, V> created = new MutableKeys<>(this.map);
         this.keys = created;
         return created;
      }
   }

   @Override
   public void clear() {
      // Forwards to K on the wrapped map, so clearing affects every view built over it.
      this.map.K();
   }

   @Override
   @NotNull
   public Collection<V> e() {
      MutableValues<K, V> values = this.values;
      if (values != null) {
         return values;
      } else {
         MutableValues<K, V> created = new MutableValues<>(this.map);
         this.values = created;
         return created;
      }
   }

   @Override
   @Nullable
   public V put(K key, V value) {
      // The return value is whatever f0 returns for this pair.
      return this.map.f0(key, value);
   }

   @Override
   public void putAll(@NotNull Map<? extends K, ? extends V> from) {
      // Walks the entries of from in its own iteration order and calls q0 once for each pair, not
      // put's f0. An empty from makes no calls.
      for (Map.Entry<? extends K, ? extends V> entry : from.entrySet()) {
         K key = entry.getKey();
         V value = entry.getValue();
         this.map.q0(key, value);
      }
   }

   @Override
   @Nullable
   public V remove(Object key) {
      // The cast to K is erased at runtime, so a key of another type reaches l0 without a
      // ClassCastException here.
      return this.map.l0((K) key);
   }
}
