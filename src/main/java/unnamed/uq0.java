package unnamed;

/** Marker type of the synthetic default-argument constructors, as kotlin.jvm.internal.DefaultConstructorMarker. */
public final class uq0 {
    private uq0() {
    }
}
