package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

/** The last element of a list; throws on an empty one. */
public final class CollectionExtensions {
    private CollectionExtensions() {
    }

    public static <T> T last(List<? extends T> list) {
        if (list.isEmpty()) throw new NoSuchElementException("List is empty.");
        return list.get(list.size() - 1);
    }
}
