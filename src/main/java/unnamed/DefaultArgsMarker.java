package unnamed;

/** Marker type of the synthetic default-argument constructors (kotlin.jvm.internal.DefaultConstructorMarker). */
public final class DefaultArgsMarker {
    private DefaultArgsMarker() {
    }
}
