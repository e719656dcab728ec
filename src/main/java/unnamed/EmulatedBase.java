/*
 * Empty abstract base marked GWT-compatible with emulation and with non-null element types by
 * default.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
@ElementTypesAreNonnullByDefault
public abstract class EmulatedBase {
}
