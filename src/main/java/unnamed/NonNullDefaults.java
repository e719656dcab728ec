package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters in this scope are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@NullabilityScope
public interface NonNullDefaults {
}
