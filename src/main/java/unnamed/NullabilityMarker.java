/*
 * Empty interface that only carries the JSR-305 non-null-parameters default and Error Prone's
 * CheckReturnValue.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;
import com.google.errorprone.annotations.CheckReturnValue;

@ParametersAreNonnullByDefault
@CheckReturnValue
public interface NullabilityMarker {}
