package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Carries the package defaults: parameters are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@NullabilityScope
public interface NullSafeDefaults {

}
