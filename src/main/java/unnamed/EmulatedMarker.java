package unnamed;

/**
 * Marker type that carries only annotations and has no members.
 */
@CompatibleMarker2
@Emulation(emulated = true)
public class EmulatedMarker {
}
