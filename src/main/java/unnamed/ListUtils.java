package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListUtils {
    private ListUtils() {}

    /** A copy of the collection, safe to walk while the original changes. */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }

    /** A list to fill and then seal with build (Kotlin's buildList). */
    public static <T> List<T> createListBuilder() {
        return new java.util.ArrayList<>();
    }

    public static <T> List<T> build(List<T> builder) {
        return java.util.Collections.unmodifiableList(builder);
    }
}
