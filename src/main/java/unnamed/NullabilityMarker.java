package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Parameters in this annotation's scope default to non-null. The interface declares no members.
 */
@ParametersAreNonnullByDefault
@NullabilityScope
public interface NullabilityMarker {}
