/*
 * Presents, as a set, the keys of a map whose value equals one fixed value, reading the map on
 * every call so later map changes show up. contains needs one lookup, while iteration scans every
 * entry.
 */
package unnamed;

import com.google.common.collect.UnmodifiableIterator;
import com.google.common.collect.AbstractIterator;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public abstract class KeysWithValue<E> extends AbstractSet<E> {
    public final Map<E, ?> map;
    public final Object value;

    public KeysWithValue(Map<E, ?> map, Object value) {
        this.map = Checks.checkNotNull(map);
        this.value = Checks.checkNotNull(value);
    }

    @Override
    public boolean contains(@CheckForNull Object obj) {
        // A missing key makes get return null, and because value is non-null the equals call
        // returns false instead of throwing.
        return this.value.equals(this.map.get(obj));
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        // The returned iterator is unmodifiable, so its remove throws; entries must be changed
        // through the underlying map.
        final Iterator entries = this.map.entrySet().iterator();
        return new AbstractIterator<E>() {
            @Override // com.google.common.collect.AbstractIterator
            @CheckForNull
            public E computeNext() {
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    if (getValue(KeysWithValue.this).equals(entry.getValue())) {
                        return (E) entry.getKey();
                    }
                }
                return endOfData();
            }
        };
    }

    public static Object getValue(KeysWithValue keysWithValue) {
        return keysWithValue.value;
    }
}
