/*
 * A map wrapper that forwards every Map operation to a backing map and adds a lookup that falls
 * back to a function for missing keys. getOrImplicitDefault is the only place the default function
 * runs. Plain get, containsKey and the collection views all see only the backing map, so reads and
 * writes through the wrapper and through the original map stay in step.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.jvm.functions.Function1;

@SourceDebugExtension("SMAP\nMapWithDefault.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MutableMapWithDefaultImpl\n+ 2 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n*L\n1#1,111:1\n348#2,6:112\n*S KotlinDebug\n*F\n+ 1 MapWithDefault.kt\nkotlin/collections/MutableMapWithDefaultImpl\n*L\n108#1:112,6\n*E\n")
public final class MutableMapWithDefaultImpl<K, V> implements MapWrapper<K, V> {

    @NotNull
    public final Map<K, V> map;

    @NotNull
    public final Function1<K, V> defaultValue;

    public MutableMapWithDefaultImpl(@NotNull Map<K, V> map, @NotNull Function1<? super K, ? extends V> defaultValue) {
        this.map = map;
        // The cast narrows the wildcard type so invoke can be called with K and return V; it is
        // unchecked and changes nothing at runtime.
        this.defaultValue = (Function1<K, V>) defaultValue;
    }

    // The default applies only to absent keys, not to keys mapped to null.
    @Override
    public V getOrImplicitDefault(K key) {
        Map<K, V> map = getMap();
        V v = (V) map.get(key);
        // For backing map {a=1, b=null}: key a gives 1, key b gives null because containsKey is
        // true, and key c calls defaultValue(c). The result for c is only returned, never stored,
        // so the function runs again on every later lookup of c.
        return (v != null || map.containsKey(key)) ? v : this.defaultValue.invoke(key);
    }

    @NotNull
    public Set<Map.Entry<K, V>> getEntries() {
        // The views come straight from the backing map, so removing through them also removes from
        // that map.
        return getMap().entrySet();
    }

    @NotNull
    public Set<K> getKeys() {
        return getMap().keySet();
    }

    public int getSize() {
        return getMap().size();
    }

    @Override
    public void clear() {
        getMap().clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return getMap().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return getMap().containsValue(value);
    }

    @NotNull
    public Collection<V> getValues() {
        return getMap().values();
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        return getEntries();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Equality and hashCode come from the backing map, so the wrapper compares by content like
        // that map.
        return getMap().equals(other);
    }

    @Override
    @Nullable
    public V get(Object key) {
        // Returns null for an absent key; the default function is not consulted here.
        return getMap().get(key);
    }

    @Override
    @NotNull
    public Map<K, V> getMap() {
        return this.map;
    }

    @Override
    public int hashCode() {
        return getMap().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return getMap().isEmpty();
    }

    @Override
    public final Set<K> keySet() {
        return getKeys();
    }

    @Override
    @Nullable
    public V put(K key, V v) {
        return getMap().put(key, v);
    }

    @Override
    public void putAll(@NotNull Map<? extends K, ? extends V> from) {
        getMap().putAll(from);
    }

    @Override
    @Nullable
    public V remove(Object key) {
        return getMap().remove(key);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    @NotNull
    public String toString() {
        return getMap().toString();
    }

    @Override
    public final Collection<V> values() {
        return getValues();
    }
}
