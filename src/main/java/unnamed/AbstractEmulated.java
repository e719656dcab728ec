/*
 * Empty abstract base; its only content is the GWT emulation flag and the non-null element
 * default.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@ElementTypesAreNonnullByDefault
@GwtCompatible(
        emulated = true
)
public abstract class AbstractEmulated {
}
