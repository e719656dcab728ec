/*
 * Exposes one slot of two parallel arrays as a Map.Entry, so the key and value at a shared index
 * are read in place. setValue writes straight into the backing values array, and the entry keeps
 * no copy of either array.
 */
package unnamed;

import java.util.Map;
import org.jetbrains.annotations.NotNull;

public final class ArrayMapEntry<K, V> implements Map.Entry<K, V>, MutableMapMarker.Entry {
    @NotNull
    public final Object[] keys;
    @NotNull
    public final Object[] values;
    public final int index;

    public ArrayMapEntry(@NotNull Object[] keys, @NotNull Object[] values, int index) {
        // Calling getClass on each array throws NullPointerException for a null argument before
        // any field is set.
        keys.getClass();
        values.getClass();
        this.keys = keys;
        this.values = values;
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    @NotNull
    public final Object[] getKeys() {
        return keys;
    }

    @NotNull
    public final Object[] getValues() {
        return values;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K getKey() {
        return (K) keys[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public V getValue() {
        return (V) values[index];
    }

    @Override
    @SuppressWarnings("unchecked")
    public V setValue(V value) {
        Object[] values = this.values;
        int index = this.index;
        Object previous = values[index];
        values[index] = value;
        return (V) previous;
    }
}
