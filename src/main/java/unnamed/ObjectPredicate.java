package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * Tests a single, possibly null, object.
 */
public interface ObjectPredicate {

    /**
     * Implementations must accept null as the argument.
     */
    boolean test(@Nullable Object object);
}
