/*
 * Static forwarders that expose a sorted table's row key set and its row map.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class TableViewHelper {

    public static Set rowKeySet(SortedTable t) {

        return t.rowKeySet();
    }

    public static Map rowMap(SortedTable t) {

        return t.rowMap();
    }
}
