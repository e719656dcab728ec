package unnamed;

import java.util.List;

import com.google.common.collect.Multimap;

/** Multimap whose per-key lookups, removals and replacements also have List-typed forms. */
public interface ListMultimap<K, V> extends Multimap<K, V> {
    List<V> getList(K key);

    List<V> removeAllList(Object key);

    List<V> replaceValuesList(K key, Iterable<? extends V> values);
}
