/*
 * Holds one process-wide list of AmapCell entries behind a single instance, replaced whole on each
 * store.
 */
package unnamed;

import com.amap.location.support.bean.cell.AmapCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the latest cell list a fingerprint was built from. */
public class CellStore {
    private static final CellStore INSTANCE = new CellStore();

    private volatile List<AmapCell> cells = Collections.emptyList();

    public static CellStore getInstance() {
        return INSTANCE;
    }

    public void store(List<AmapCell> cells) {
        // Null becomes an empty list. A non-null list is copied, so later changes to the caller's
        // list do not reach the stored one.
        this.cells = cells == null ? Collections.<AmapCell>emptyList() : new ArrayList<>(cells);
    }
}
