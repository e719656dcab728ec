package unnamed;

@Emulation(emulated = true)
@Marker
public abstract class EmulatedBase {
}
