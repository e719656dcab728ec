package unnamed;

/** kotlin.jvm.internal.DefaultConstructorMarker under its shrunk name: the unused last parameter of constructors with defaults. */
public final class uq0 {
    private uq0() {}
}
