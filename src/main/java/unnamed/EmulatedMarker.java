/*
 * Empty class that exists only to carry its two annotations.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public class EmulatedMarker {
}
