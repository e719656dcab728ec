/*
 * A Table with sorted rows, exposing its row keys and row map as SortedSet and SortedMap views
 * beside the raw-typed overrides.
 */
package unnamed;

import com.google.common.collect.Table;

import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public interface SortedTable<R, C, V> extends Table<R, C, V> {

  @Override
  Set rowKeySet();

  SortedSet<R> sortedRowKeySet();

  @Override
  Map rowMap();

  SortedMap<R, Map<C, V>> sortedRowMap();
}
