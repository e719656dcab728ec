/*
 * Empty marker interface carrying default non-null parameter and check-return-value annotations.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;
import com.google.errorprone.annotations.CheckReturnValue;

@ParametersAreNonnullByDefault
@CheckReturnValue
public interface NonNullDefaults {
}
