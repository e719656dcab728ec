package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SnapshotUtil {
    private SnapshotUtil() {}

    /** A copy of the collection, safe to walk while the original changes. */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }
}
