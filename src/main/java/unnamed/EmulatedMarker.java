package unnamed;

import com.google.common.annotations.GwtCompatible;

/**
 * Marker type that carries only annotations and has no members.
 */
@CompatibleMarker2
@GwtCompatible(emulated = true)
public class EmulatedMarker {
}
